// Stands in for the deployment engine: submits discovery workflows to its request table.
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;

/**
 * Submits discovery workflows as deployment requests.
 */
public class DiscoveryComponentProxy implements IDiscoveryComponentProxy {

	public Integer drift(int discoveryId, int dcmObjectId) throws DcmInteractionException {
		return DeploymentEngineUC.submit("Discovery.drift(" + discoveryId + "," + dcmObjectId + ")");
	}
}
