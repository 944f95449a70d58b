// Stands in for the deployment engine: the runtime parameters it hands to a command driver.
package com.quasavio.kanaha.de;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of one command run, by name.
 */
public class ParameterStack {

	private Map values = new HashMap();

	/**
	 * Returns the value of the named parameter, or null when it is not set.
	 */
	public String getVariableNewValue(String name) {
		return (String) values.get(name);
	}

	/**
	 * Sets the named parameter, as the engine does before it calls the driver.
	 */
	public void setVariableNewValue(String name, String value) {
		values.put(name, value);
	}
}
