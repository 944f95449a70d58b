// Stands in for the deployment engine: submits device workflows to its request table.
package com.quasavio.ejb.dcm.interaction;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;

/**
 * Submits the reboot workflows of a device as deployment requests.
 */
public class DeviceComponentProxy implements IDeviceComponentProxy {

	public Integer softwareRebootAsync(int deviceId) throws DcmInteractionException {
		return DeploymentEngineUC.submit("Device.softwareRebootAsync(" + deviceId + ")");
	}

	public Integer softwareRebootSync(int deviceId) throws DcmInteractionException {
		return DeploymentEngineUC.submit("Device.softwareRebootSync(" + deviceId + ")");
	}

	public Integer hardwareReboot(int deviceId) throws DcmInteractionException {
		return DeploymentEngineUC.submit("Device.hardwareReboot(" + deviceId + ")");
	}
}
