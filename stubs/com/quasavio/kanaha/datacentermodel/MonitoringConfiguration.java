// Stands in for the deployment engine: a record of its data center model.
package com.quasavio.kanaha.datacentermodel;

/**
 * A configuration of a monitoring application.
 */
public class MonitoringConfiguration extends DcmRecord {

	public int getId() {
		return integerValue("id").intValue();
	}

	public String getName() {
		return stringValue("name");
	}

	public int getMonitorAppId() {
		return integerValue("monitorAppId").intValue();
	}
}
