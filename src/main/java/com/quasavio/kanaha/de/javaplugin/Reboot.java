package com.quasavio.kanaha.de.javaplugin;

import com.ibm.tivoli.orchestrator.de.dto.DeploymentRequest;
import com.ibm.tivoli.orchestrator.de.engine.DeploymentResultWaiter;
import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.DeviceComponentProxy;
import com.quasavio.ejb.dcm.interaction.IDeviceComponentProxy;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.utilities.WorkflowUtility;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * This plugin implements the reboot command. It will perform the ordered reboot
 * and continue through the series of asynchronous software reboot, synchronous
 * software reboot and finally Hardware reboot if each previous step does not succeed.
 * @see com.quasavio.kanaha.de.javaplugin.CommandDriver
 */

public class Reboot extends CommandDriver {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5724-F75\n(C) Copyright Acme Systems  2003, 2004\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

	private static Logger log = Logger.getLogger(Reboot.class.getName());

	/**
	 * Name of the runtime parameter that holds the id of the device to reboot.
	 */
	public static final String DEVICE_ID_PROPNAME = "DeviceID";

	/**
	* Constructor for Reboot.
	*/
	public Reboot() throws DeploymentException {
		super();
	}
	
	/**
	 * Only a DcmInteractionException or a failed workflow moves on to the next kind of reboot. An
	 * SQLException while waiting ends the whole chain at once, without escalating.
	 */
	public void doIt (ParameterStack runtimeParameters) throws DeploymentException {
		int deviceId = stringToInt(runtimeParameters.getVariableNewValue(DEVICE_ID_PROPNAME));
		
		//Call the reboot to bounce the server.
		IDeviceComponentProxy deviceComponent = new DeviceComponentProxy();
		try {
			//create the waiter
			DeploymentResultWaiter waiter = new DeploymentResultWaiter();
			waiter.start();
			Integer requestId = deviceComponent.softwareRebootAsync(deviceId);
			//wait for workflow to finish execution
			WorkflowUtility workflowUtility = new WorkflowUtility();
			try {
				boolean succeeded = workflowUtility.waitForRequestToFinish(waiter, requestId);
				//if reboot fails, try a synchronous software reboot
				if (!succeeded) {
					// A failed asynchronous workflow and a failed submit, caught below, both fall
					// back to the same synchronous software reboot.
					performSoftwareRebootSync(deviceId);
				}
			} catch (SQLException sqle) {
				throw new DeploymentException (ErrorCode.COPCOM139EunexpectedDeploymentError, 
						sqle.getMessage(), sqle);
			}	
		} catch (DcmInteractionException dmie) {
			// This exception is built only for its log text and is never thrown, so a submit
			// failure here is recovered by the fallback.
			DeploymentException deEx = new DeploymentException (ErrorCode.COPCOM139EunexpectedDeploymentError,
					dmie.getMessage(), dmie);
			log.warn(deEx.getLogString());
			//fall back to a synchronous software reboot
			performSoftwareRebootSync(deviceId);	
		}
	}
	
	/**
	 * PerformSoftwareRebootSync - Perform a synchronous software reboot of the device.
	 */
	private void performSoftwareRebootSync(int deviceId) throws DeploymentException {
		IDeviceComponentProxy deviceComponent = new DeviceComponentProxy();
		try {
			//create the waiter
			DeploymentResultWaiter waiter = new DeploymentResultWaiter();
			waiter.start();
			Integer requestId = deviceComponent.softwareRebootSync(deviceId);
			try {
				//wait for workflow to finish execution
				WorkflowUtility workflowUtility = new WorkflowUtility();
				boolean succeeded = workflowUtility.waitForRequestToFinish(waiter, requestId);
				//if reboot fails, try to do a hard reboot
				if (!succeeded) {
					// A failed synchronous reboot escalates to the hardware reboot, which is the
					// last stage.
					performHardwareReboot(deviceId);
				}
			} catch (SQLException sqle) {
				throw new DeploymentException (ErrorCode.COPCOM139EunexpectedDeploymentError, 
						sqle.getMessage(), sqle);
			}	
		} catch (DcmInteractionException dmie) {
			DeploymentException deEx = new DeploymentException(ErrorCode.COPCOM139EunexpectedDeploymentError,
					dmie.getMessage(), dmie);
			log.warn(deEx.getLogString());

			//we always go to hard reboot
			performHardwareReboot(deviceId);
		}

	}
	
	/**
	 * Reboot the device
	 */
	private void performHardwareReboot(int deviceId) throws DeploymentException {
		
		//perform hard reboot
		IDeviceComponentProxy deviceComponent = new DeviceComponentProxy();
		try {
		    //create the waiter
			DeploymentResultWaiter waiter = new DeploymentResultWaiter();
			waiter.start();
			// Nothing follows the hardware reboot, so every failure here, whether in submitting,
			// waiting or the workflow itself, is thrown to the caller.
			Integer requestId = deviceComponent.hardwareReboot(deviceId);
			//wait for workflow to finish execution
			try {
				WorkflowUtility workflowUtility = new WorkflowUtility();
				boolean succeeded = workflowUtility.waitForRequestToFinish(waiter, requestId);
				//check results from the waiter
				if (!succeeded) {
					//lookup the deploymentRequest and extract the exception text to build the nested exception
					DeploymentRequest request = workflowUtility.getDeploymentRequest(requestId);
					throw new DeploymentException(ErrorCode.COPTDM105EdeErrorInEmbeddedWorkflowExecution, 
							request.getErrorMessage());
				}
			} catch (SQLException sqle) {
				throw new DeploymentException(ErrorCode.COPCOM139EunexpectedDeploymentError, 
						sqle.getMessage(), sqle);
			}
		} catch (DcmInteractionException ex) {
			throw new DeploymentException (ErrorCode.COPCOM139EunexpectedDeploymentError,
					ex.getMessage(), ex);
		}	
	}
}
