// Stands in for the deployment engine: a record of its data center model.
package com.quasavio.kanaha.datacentermodel;

/**
 * A monitoring configuration that a group wants for the resources of one device model.
 */
public class MonAppConfigGroupAssociation extends DcmRecord {

	public int getMonConfigId() {
		return integerValue("monConfigId").intValue();
	}

	public int getResTypeDcmObjectId() {
		return integerValue("resTypeDcmObjectId").intValue();
	}
}
