/*
 * Removes every monitoring application that has a deployed configuration on one managed resource.
 * doIt resolves the Resource ID parameter to a DCM object and fails if none exists. It then
 * gathers the applications from the resource's monitoring associations. Each application gets its
 * own remove request, and the driver waits for that workflow to finish before sending the next.
 * The first failed submission, failed workflow or SQLException ends the run with a
 * DeploymentException, and the remaining applications are not processed.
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

/**
 * Removes monitoring from a endpoint.
 * <p>
 * This command driver accepts a single parameter: Resource ID. It then removes monitoring
 * on this resource.
 *
 * @see  com.quasavio.kanaha.de.javaplugin.CommandDriver
 *
 * <p>
 * @see  com.ibm.tivoli.orchestrator.de.javaplugin.monitoring.ConfigureMonitoring
 * <p>
 */
public class RemoveMonitoring extends CommandDriver {
    private static Logger log =
        Logger.getLogger(RemoveMonitoring.class.getName());

    /** Command driver parameter name */
    public static final String RESOURCE_ID = "Resource ID";

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM" + '\n' + "5724-F75" + '\n' +
        "(C) Copyright IBM Corp.  2003, 2004" + '\n' +
        "All Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public RemoveMonitoring() throws DeploymentException {
    }

    /**
     * @param runtimeParameters Parameter Stack to be populated by the DE
     * @exception DeploymentException Runtime Exception which indicates an error.
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {

        int resourceId = stringToInt(runtimeParameters.getVariableNewValue(RESOURCE_ID));

        // Get the Deployment Engine use case
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

        // Find the managed resource, throw DeploymentException if not found
        DcmObject resourceObject = dcm.findDcmObject(resourceId);
        // The resource must exist before any association is read; the error carries the id that
        // did not resolve.
        if (resourceObject == null) {
            throw new DeploymentException(DEErrorCode.COPCOM063EdcmDcmObjectId_NotFound, String.valueOf(resourceId));
        }

        // Find the currently configured monitoring apps
        ArrayList monitoringApps = new ArrayList();
        // An empty result leaves both loops idle, and doIt returns without sending any request.
        Collection monAppConfigResourceAssocs = dcm.findMonAppConfigAssociationsForResource(resourceId);
        Iterator iterEntries = monAppConfigResourceAssocs.iterator();
        while (iterEntries.hasNext()) {
            MonAppConfigResourceAssociation assoc = (MonAppConfigResourceAssociation) iterEntries.next();
            // Associations with no deployed configuration id are ignored, so only applications
            // actually deployed on the resource are removed.
            if (assoc.getDeployedMonitorConfigId() != null) {
                int monitoringAppId = assoc.getMonitorAppId();
                MonitoringApplication ma = dcm.findMonitoringApplication(monitoringAppId);
                log.debug("Resource is configured to monitor id " + monitoringAppId + " and name " + ma.getName());
                // Unlike the set used when configuring, this list keeps duplicates, so two
                // deployed associations naming the same application lead to two remove requests
                // for it.
                monitoringApps.add(ma);
            }
        }

        log.debug("There are " + monitoringApps.size() + " monitoring applications on this resource");
        // A single proxy submits every remove request of this run.
        MonitoringApplicationComponentProxy monAppComponent = new MonitoringApplicationComponentProxy();

        Iterator iterEntries1 = monitoringApps.iterator();
        while (iterEntries1.hasNext()) {
            // A fresh waiter is started for each application before its request is submitted; the
            // request id is then passed, together with this waiter, to waitForRequestToFinish.
            DeploymentResultWaiter waiter = new DeploymentResultWaiter();
            waiter.start();
            MonitoringApplication ma = (MonitoringApplication) iterEntries1.next();
            Integer requestId;
            try {
                // A DcmInteractionException while submitting aborts the loop, and no wait happens
                // for that application.
                requestId = monAppComponent.removeMonitoring(ma.getId(), resourceId);
                log.debug("Removed monitoring " + ma.getName() + " on " + resourceObject.getName());
            } catch (DcmInteractionException e) {
                String[] params = { resourceObject.getName(), ma.getName() };
                throw new DeploymentException(ErrorCode.COPTDM177EdeCannotInvokeRemoveMonitoringWorkflow, params, e);
            }
            WorkflowUtility workflowUtility = new WorkflowUtility();
            try {
                // False means the removal workflow did not succeed; the error names the resource,
                // the application and the request id.
                boolean succeeded = workflowUtility.waitForRequestToFinish(waiter, requestId);
                if (!succeeded) {
                    String[] params = { resourceObject.getName(), ma.getName(), requestId.toString() };
                    throw new DeploymentException(ErrorCode.COPTDM100EdeCannotRemoveMonitoring, params);
                }
            } catch (SQLException ex) {
                throw new DeploymentException(ErrorCode.COPCOM139EunexpectedDeploymentError, ex.getMessage(), ex);
            }
        }
    }
}
