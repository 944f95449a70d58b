/*
 * Reboots one device by power-cycling its outlets. doIt reads the device id from the runtime
 * parameters and looks up that device's power outlets in the data center model. It sends a
 * turn-off request for every outlet before sending any turn-on request. Each request is paired
 * with a freshly started result waiter, and any failed wait aborts the reboot.
 */
package com.quasavio.kanaha.de.javaplugin.hardware;

import com.ibm.tivoli.orchestrator.de.engine.DeploymentResultWaiter;
import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.IPowerUnitComponentProxy;
import com.quasavio.ejb.dcm.interaction.PowerUnitComponentProxy;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.PowerOutlet;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.utilities.WorkflowUtility;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * This java command reboots a device by turning all of its power outlets off
 * and then on again.
 */

public class DefaultHardwareReboot extends CommandDriver {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004\nAll Rights Reserved\nUS Government Users Restricted Rights -"
			+ "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String DEVICE_ID_PROPNAME = "DeviceID";

	public DefaultHardwareReboot() throws DeploymentException {
		super();
	}

	public void doIt(ParameterStack runtimeParameters)
			throws DeploymentException {

		int deviceId = stringToInt(runtimeParameters.getVariableNewValue(DEVICE_ID_PROPNAME));
		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
		Collection powerOutlets = dcm.findPowerOutletsByDeviceId(deviceId);
		// A null or empty outlet result means the device cannot be power-cycled, so it fails
		// before any request, with the device id as the message argument.
		if (powerOutlets == null || powerOutlets.size() == 0) {
			throw new DeploymentException(
					ErrorCode.COPTDM116EdeNoPowerSupplyForDevice, "" + deviceId);
		}
		IPowerUnitComponentProxy powerUnitComponent = new PowerUnitComponentProxy();
		WorkflowUtility workflowUtility = new WorkflowUtility();

		try {
			// all the outlets and turn off
			{
				// The first pass switches every outlet off. If one turn-off fails, the exception
				// leaves the outlets already switched off in that state and no turn-on is sent.
				Iterator i = powerOutlets.iterator();
				while (i.hasNext()) {
					// Each request gets its own waiter, started before the request is sent and
					// then passed with the returned request id to waitForRequestToFinish, whose
					// boolean result decides success.
					DeploymentResultWaiter waiter = new DeploymentResultWaiter();
					waiter.start();
					PowerOutlet outlet = (PowerOutlet) i.next();
					Integer requestId = powerUnitComponent.turnOutletOff(outlet
							.getPowerUnitId(), outlet.getOutletNumber());
					boolean succeeded = workflowUtility
							.waitForRequestToFinish(waiter, requestId);
					if (!succeeded) {
						throw new DeploymentException(
								ErrorCode.COPTDM099EdeCannotRebootDevice, ""
										+ deviceId);
					}
				}
			}
			// all the outlets and turn on
			{
				// The second pass walks the same collection in the same order, so outlets A and B
				// give A off, B off, A on, B on.
				Iterator i = powerOutlets.iterator();
				while (i.hasNext()) {
					DeploymentResultWaiter waiter = new DeploymentResultWaiter();
					waiter.start();
					PowerOutlet outlet = (PowerOutlet) i.next();
					Integer requestId = powerUnitComponent.turnOutletOn(outlet
							.getPowerUnitId(), outlet.getOutletNumber());
					boolean succeeded = workflowUtility
							.waitForRequestToFinish(waiter, requestId);
					if (!succeeded) {
						throw new DeploymentException(
								ErrorCode.COPTDM099EdeCannotRebootDevice, ""
										+ deviceId);
					}
				}
			}
		} catch (SQLException sqlex) {
			// Database and data center interaction failures from either pass are wrapped in the
			// generic unexpected-error exception, keeping the original message and cause.
			throw new DeploymentException(
					ErrorCode.COPCOM139EunexpectedDeploymentError, sqlex
							.getMessage(), sqlex);
		} catch (DcmInteractionException dciex) {
			throw new DeploymentException(
					ErrorCode.COPCOM139EunexpectedDeploymentError, dciex
							.getMessage(), dciex);
		}

	}
}
