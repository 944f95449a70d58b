// Stands in for the deployment engine: a record of its data center model.
package com.quasavio.kanaha.datacentermodel;

/**
 * An outlet of a power unit that feeds a device.
 */
public class PowerOutlet extends DcmRecord {

	public int getPowerUnitId() {
		return integerValue("powerUnitId").intValue();
	}

	public int getOutletNumber() {
		return integerValue("outletNumber").intValue();
	}
}
