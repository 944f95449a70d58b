// Stands in for the deployment engine: submits software stack workflows to its request table.
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;

/**
 * Submits the install and uninstall workflows of a software stack as deployment requests.
 */
public class SoftwareStackComponentProxy {

	public Integer install(int stackId, int dcmObjectId) throws DcmInteractionException {
		return DeploymentEngineUC.submit("SoftwareStack.install(" + stackId + "," + dcmObjectId + ")");
	}

	public Integer uninstall(int stackId, int dcmObjectId) throws DcmInteractionException {
		return DeploymentEngineUC.submit("SoftwareStack.uninstall(" + stackId + "," + dcmObjectId + ")");
	}
}
