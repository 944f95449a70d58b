/*
 * Starts monitoring on one data center model resource by running the start workflow of each
 * monitoring application configured for it, one application at a time. doIt reads the resource id
 * from the runtime parameters and confirms the resource exists. It then collects the monitoring
 * applications from those associations that carry a deployed monitor configuration. For each one
 * it starts a result waiter, submits the start request, and blocks until that request ends before
 * moving on. Any failure ends the run with a DeploymentException, so applications later in the
 * list are not started.
 */
package com.ibm.tivoli.orchestrator.de.javaplugin.monitoring;

import com.ibm.tivoli.orchestrator.de.DEErrorCode;
import com.ibm.tivoli.orchestrator.de.engine.DeploymentResultWaiter;
import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.MonitoringApplicationComponentProxy;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.MonAppConfigResourceAssociation;
import com.quasavio.kanaha.datacentermodel.MonitoringApplication;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.utilities.WorkflowUtility;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class StartMonitoring extends CommandDriver{

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5724-F75\n(C) Copyright Acme Systems  2003, 2004\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

	private static Logger log = Logger.getLogger(StartMonitoring.class.getName());

	/**
	 * Name of the runtime parameter whose new value holds the numeric resource id.
	 */
	public static final String RESOURCE_ID = "Resource ID";

	/**
	 * Constructor for startMonitoring.
	 * @throws DeploymentException
	 */
	public StartMonitoring() throws DeploymentException {
		super();
	}

	/**
	 * Passes this list of parameters to the server and starts the monitoring with these.
	 * This command calls the asynchronous interface of the underlying workflows
	 * and waits for the result.
	 * @param runtimeParameters
	 * @throws DeploymentException
	 */
	public void doIt(ParameterStack runtimeParameters) throws DeploymentException{

		//Render the value of this runtime parameter
		int resourceId = stringToInt(runtimeParameters.getVariableNewValue(RESOURCE_ID));

		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
		DcmObject resourceObject = dcm.findDcmObject(resourceId);

		//Check for non-existing resources
		if (resourceObject == null) {
			// An unknown id stops the command here, before any association lookup or workflow
			// request, and the error carries the id as text.
			throw new DeploymentException(DEErrorCode.COPCOM063EdcmDcmObjectId_NotFound,String.valueOf(resourceId));
		}

		//Describe the monitoring applications associated with this resource
		ArrayList monitoringApps = new ArrayList();
		Collection monAppConfigResourceAssocs = dcm.findMonAppConfigAssociationsForResource(resourceId);
		Iterator iterEntries = monAppConfigResourceAssocs.iterator();
		while (iterEntries.hasNext()) {

			MonAppConfigResourceAssociation assoc = (MonAppConfigResourceAssociation) iterEntries.next();

			// For example, of three associations where two have a deployed configuration id, only
			// two applications are collected and two start requests follow.
			if (assoc.getDeployedMonitorConfigId() != null) { //Ensure the resource is deployed.
				int monitoringAppId = assoc.getMonitorAppId();
				MonitoringApplication ma = dcm.findMonitoringApplication(monitoringAppId);
				log.debug("Resource is configured to monitor id "+ monitoringAppId + " and name " + ma.getName());
				monitoringApps.add(ma);
			}
		}
		log.debug("There are "+monitoringApps.size()+" monitoring applications on this resource");

		// One proxy serves every request in the loop, while each application gets a fresh waiter
		// and WorkflowUtility.
		MonitoringApplicationComponentProxy monAppComponent = new MonitoringApplicationComponentProxy();
		Iterator iterEntries2 = monitoringApps.iterator();
		while (iterEntries2.hasNext()) {
			//create the waiter
			DeploymentResultWaiter waiter = new DeploymentResultWaiter();
			// The waiter is started before the request is submitted and is later passed, with the
			// returned request id, to waitForRequestToFinish.
			waiter.start();

			MonitoringApplication ma = (MonitoringApplication) iterEntries2.next();
			Integer requestId;
			try {
				requestId = monAppComponent.startMonitoring(ma.getId(),resourceId);
				log.debug("Started monitoring "+ ma.getName() + " on " + resourceObject.getName());
			} catch (DcmInteractionException e) {
				// Applications started earlier in this loop stay started, since nothing here
				// undoes them.
				throw new DeploymentException(ErrorCode.COPTDM178EdeCannotInvokeStartMonitoringWorkflow,
						new String[] {resourceObject.getName(), ma.getName()}, e);
			}
			//Wait for workflow to finish execution
			WorkflowUtility workflowUtility = new WorkflowUtility();
			try {
				// A false result means the workflow ran but did not succeed, and the error then
				// adds the request id to the resource and application names.
				boolean succeeded = workflowUtility.waitForRequestToFinish(waiter, requestId);
				//check results from the waiter
				if (!succeeded) {
					// workflow failed
					throw new DeploymentException(ErrorCode.COPTDM101EdeCannotStartMonitoring,
								new String[]{resourceObject.getName(), ma.getName(), requestId.toString()});
				}
			} catch (SQLException sqle) {
				// Database errors while waiting surface as an unexpected deployment error carrying
				// the SQL message.
				throw new DeploymentException(ErrorCode.COPCOM139EunexpectedDeploymentError,
						sqle.getMessage(), sqle);
			}
		}
	}

}
