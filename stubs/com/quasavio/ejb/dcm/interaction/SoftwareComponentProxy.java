// Stands in for the deployment engine: submits software product workflows to its request table.
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;

/**
 * Submits the install and uninstall workflows of a software product as deployment requests.
 */
public class SoftwareComponentProxy {

	public Integer install(int softwareId, int dcmObjectId) throws DcmInteractionException {
		return DeploymentEngineUC.submit("Software.install(" + softwareId + "," + dcmObjectId + ")");
	}

	public Integer uninstall(int softwareId, int dcmObjectId) throws DcmInteractionException {
		return DeploymentEngineUC.submit("Software.uninstall(" + softwareId + "," + dcmObjectId + ")");
	}
}
