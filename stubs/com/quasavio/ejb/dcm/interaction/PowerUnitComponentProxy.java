// Stands in for the deployment engine: submits power unit workflows to its request table.
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;

/**
 * Submits the outlet switching workflows of a power unit as deployment requests.
 */
public class PowerUnitComponentProxy implements IPowerUnitComponentProxy {

	public Integer turnOutletOff(int powerUnitId, int outletNumber) throws DcmInteractionException {
		return DeploymentEngineUC.submit("PowerUnit.turnOutletOff(" + powerUnitId + "," + outletNumber + ")");
	}

	public Integer turnOutletOn(int powerUnitId, int outletNumber) throws DcmInteractionException {
		return DeploymentEngineUC.submit("PowerUnit.turnOutletOn(" + powerUnitId + "," + outletNumber + ")");
	}
}
