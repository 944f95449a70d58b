// Stands in for the deployment engine: a record of its data center model.
package com.quasavio.kanaha.datacentermodel;

/**
 * A managed object: a device, a group or any other resource.
 */
public class DcmObject extends DcmRecord {

	public String getName() {
		return stringValue("name");
	}

	public Integer getDeviceModelId() {
		return integerValue("deviceModelId");
	}
}
