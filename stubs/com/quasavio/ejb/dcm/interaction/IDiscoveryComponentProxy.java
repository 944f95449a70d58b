// Stands in for the deployment engine: the discovery workflows that a driver can start.
package com.quasavio.ejb.dcm.interaction;

/**
 * Runs discoveries. Each call returns the id of its deployment request.
 */
public interface IDiscoveryComponentProxy {

	public Integer drift(int discoveryId, int dcmObjectId) throws DcmInteractionException;
}
