// Stands in for the deployment engine: the device workflows that a driver can start.
package com.quasavio.ejb.dcm.interaction;

/**
 * Starts the reboot workflows of a device. Each call returns the id of its deployment request.
 */
public interface IDeviceComponentProxy {

	public Integer softwareRebootAsync(int deviceId) throws DcmInteractionException;

	public Integer softwareRebootSync(int deviceId) throws DcmInteractionException;

	public Integer hardwareReboot(int deviceId) throws DcmInteractionException;
}
