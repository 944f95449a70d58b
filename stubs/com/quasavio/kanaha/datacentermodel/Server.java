// Stands in for the deployment engine: a record of its data center model.
package com.quasavio.kanaha.datacentermodel;

/**
 * A server and the groups it belongs to.
 */
public class Server extends DcmRecord {

	public Integer getClusterId() {
		return integerValue("clusterId");
	}

	public Integer getOwnerId() {
		return integerValue("ownerId");
	}
}
