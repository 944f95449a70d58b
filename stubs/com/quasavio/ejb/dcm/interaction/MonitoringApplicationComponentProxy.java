// Stands in for the deployment engine: submits monitoring workflows to its request table.
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;

/**
 * Submits the workflows of a monitoring application on a resource as deployment requests.
 */
public class MonitoringApplicationComponentProxy {

	public Integer configureMonitoring(int monitorAppId, int resourceId, int monitorConfigId)
			throws DcmInteractionException {
		return DeploymentEngineUC.submit("MonitoringApplication.configureMonitoring(" + monitorAppId + ","
				+ resourceId + "," + monitorConfigId + ")");
	}

	public Integer removeMonitoring(int monitorAppId, int resourceId) throws DcmInteractionException {
		return DeploymentEngineUC.submit("MonitoringApplication.removeMonitoring(" + monitorAppId + "," + resourceId + ")");
	}

	public Integer startMonitoring(int monitorAppId, int resourceId) throws DcmInteractionException {
		return DeploymentEngineUC.submit("MonitoringApplication.startMonitoring(" + monitorAppId + "," + resourceId + ")");
	}

	public Integer stopMonitoring(int monitorAppId, int resourceId) throws DcmInteractionException {
		return DeploymentEngineUC.submit("MonitoringApplication.stopMonitoring(" + monitorAppId + "," + resourceId + ")");
	}
}
