// Stands in for the deployment engine: a record of its data center model.
package com.quasavio.kanaha.datacentermodel;

/**
 * A monitoring application on a resource, and the configuration deployed for it if any.
 */
public class MonAppConfigResourceAssociation extends DcmRecord {

	public int getMonitorAppId() {
		return integerValue("monitorAppId").intValue();
	}

	public Integer getDeployedMonitorConfigId() {
		return integerValue("deployedMonitorConfigId");
	}
}
