// Stands in for the deployment engine: a record of its data center model.
package com.quasavio.kanaha.datacentermodel;

/**
 * A monitoring application.
 */
public class MonitoringApplication extends DcmRecord {

	public int getId() {
		return integerValue("id").intValue();
	}

	public String getName() {
		return stringValue("name");
	}
}
