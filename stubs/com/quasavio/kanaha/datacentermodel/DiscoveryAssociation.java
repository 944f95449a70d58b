// Stands in for the deployment engine: a record of its data center model.
package com.quasavio.kanaha.datacentermodel;

/**
 * A discovery that runs for a managed object.
 */
public class DiscoveryAssociation extends DcmRecord {

	public int getDiscoveryId() {
		return integerValue("discoveryId").intValue();
	}
}
