// Stands in for the deployment engine: one record of its data center model.
package com.quasavio.kanaha.datacentermodel;

import java.util.HashMap;
import java.util.Map;

/**
 * A record read from a line of the data file: its kind is its class, its values are kept by key.
 * Two records are equal when they are of one kind with the same keys and values.
 */
public abstract class DcmRecord {

	private Map values = new HashMap();

	void setValue(String key, String value) {
		values.put(key, value);
	}

	/**
	 * Returns the value of the key as a number, or null when the record has no such key.
	 */
	Integer integerValue(String key) {
		String value = (String) values.get(key);
		return value == null ? null : Integer.valueOf(value);
	}

	String stringValue(String key) {
		return (String) values.get(key);
	}

	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && values.equals(((DcmRecord) other).values);
	}

	public int hashCode() {
		return getClass().getName().hashCode() ^ values.hashCode();
	}
}
