/*
 * Brings the monitoring on one managed resource in line with the monitoring configurations that
 * its group assigns to the resource's device model. doIt reads four parameters and checks that the
 * resource and the group both exist. It then collects the configurations already deployed on the
 * resource and the applications they belong to. Each group configuration that matches the
 * resource's device model is sent as a configure request, one at a time, and the driver waits for
 * each workflow to finish before sending the next. Applications left over from that pass can then
 * get one remove request each, and the first failure ends the run with a DeploymentException.
 */
package com.ibm.tivoli.orchestrator.de.javaplugin.monitoring;

import com.ibm.tivoli.orchestrator.de.DEErrorCode;
import com.ibm.tivoli.orchestrator.de.engine.DeploymentResultWaiter;
import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.MonitoringApplicationComponentProxy;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.MonAppConfigGroupAssociation;
import com.quasavio.kanaha.datacentermodel.MonAppConfigResourceAssociation;
import com.quasavio.kanaha.datacentermodel.MonitoringApplication;
import com.quasavio.kanaha.datacentermodel.MonitoringConfiguration;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.utilities.WorkflowUtility;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Configures monitoring apps on a managed resource.
 * <p>
 *
 * @see  com.quasavio.kanaha.de.javaplugin.CommandDriver
 *
 * <p>
 * @see  com.ibm.tivoli.orchestrator.de.javaplugin.monitoring.RemoveMonitoring
 * <p>

 */
public class ConfigureMonitoring extends CommandDriver {
    private static Logger log =
        Logger.getLogger(ConfigureMonitoring.class.getName());

    /** Command driver parameter names */
    public static final String RESOURCE_ID = "Resource ID";
    /**
     * Id of the group DCM object whose monitoring-configuration associations decide what should be
     * deployed; it must resolve to an existing DCM object or doIt fails.
     */
    public static final String GROUP_OBJECT_ID = "Group Object ID";
    /**
     * Parsed with stringToBoolean; when true, applications deployed on the resource that no
     * desired configuration claims are removed after the configure pass.
     */
    public static final String REMOVE_OTHER_MONAPPS = "REMOVE_OTHER_MONAPPS";
    /**
     * When true, desired configurations already deployed on the resource are configured again
     * instead of being skipped.
     */
    public static final String REFRESH_EXISTING_MONAPPS = "REFRESH_EXISTING_MONAPPS";

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM" + '\n' + "5724-F75" + '\n' +
        "(C) Copyright IBM Corp.  2003, 2004" + '\n' +
        "All Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public ConfigureMonitoring() throws DeploymentException {
    }

    /**
     * @param runtimeParameters Parameter Stack to be populated by the DE
     * @exception DeploymentException Runtime Exception which indicates an error.
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {

        // Get the command driver parameters
        String paramResourceId = runtimeParameters.getVariableNewValue(RESOURCE_ID);
        int resourceId = stringToInt(paramResourceId);

        String paramRemoveOtherMonApps = runtimeParameters.getVariableNewValue(REMOVE_OTHER_MONAPPS);
        boolean removeOtherMonApps = stringToBoolean(paramRemoveOtherMonApps);

        String paramRefreshExistingMonApps = runtimeParameters.getVariableNewValue(REFRESH_EXISTING_MONAPPS);
        boolean refreshExistingMonApps = stringToBoolean(paramRefreshExistingMonApps);

        String paramGroupId = runtimeParameters.getVariableNewValue(GROUP_OBJECT_ID);
        int groupId = stringToInt(paramGroupId);

        log.debug("configureMonitoring - entry params => " + RESOURCE_ID + "=" + paramResourceId + REMOVE_OTHER_MONAPPS + "=" + paramRemoveOtherMonApps + REFRESH_EXISTING_MONAPPS + "=" + paramRefreshExistingMonApps + GROUP_OBJECT_ID + "=" + paramGroupId);


        // Get the Deployment Engine use case
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

        // Find the managed resource, throw DeploymentException if not found
        DcmObject resourceObject = dcm.findDcmObject(resourceId);
        // Both lookups happen before any request is sent, so a missing resource or group fails the
        // run without touching the resource, and the error carries the id that did not resolve.
        if (resourceObject == null) {
            throw new DeploymentException(DEErrorCode.COPCOM063EdcmDcmObjectId_NotFound, String.valueOf(resourceId));
        }

        // Find the group resource, throw DeploymentException if not found
        DcmObject groupObject = dcm.findDcmObject(groupId);
        if (groupObject == null) {
            throw new DeploymentException(DEErrorCode.COPCOM063EdcmDcmObjectId_NotFound, String.valueOf(groupId));
        }

        /*
         * Identify currently configured monitoring apps.
         * We will keep track of the currently configured monitoring apps and remove apps that we don't
         * want. The MonApps that exist and are desired will be removed from this list over time.
         * All configured apps that are not desired will remain in the HashSet and will be removed.
         */
        HashSet currentMonitoringConfigs = new HashSet();
        // Holds the applications that have a deployed configuration on the resource; entries are
        // taken out as desired configurations claim them, so what remains after the configure loop
        // is the set of removal candidates. Because it is a HashSet, an application referenced by
        // several associations is kept once, as decided by its equals and hashCode.
        HashSet undesiredMonitoringApps = new HashSet();
        Collection monAppConfigResourceAssocs = dcm.findMonAppConfigAssociationsForResource(resourceId);
        Iterator iterEntries = monAppConfigResourceAssocs.iterator();
        while (iterEntries.hasNext()) {
            MonAppConfigResourceAssociation assoc = (MonAppConfigResourceAssociation) iterEntries.next();
            Integer deployedConfigIdInteger = assoc.getDeployedMonitorConfigId();
            // Associations with no deployed configuration id are skipped, so their applications
            // are neither counted as current nor ever removed by this driver.
            if (deployedConfigIdInteger != null) {
                MonitoringConfiguration mc = dcm.findMonitoringConfiguration(deployedConfigIdInteger.intValue());
                currentMonitoringConfigs.add(mc);
                MonitoringApplication ma = dcm.findMonitoringApplication(assoc.getMonitorAppId());
                undesiredMonitoringApps.add(ma);
                log.debug("Existing monitoring config = " + mc.getName() + " mon app= " + ma.getName());
            }
        }

        // Find the configured monitoring apps for this group
        ArrayList desiredMonitoringConfigs = new ArrayList();
        log.debug("Finding monitoring configs associated with group " + paramGroupId + " for resource " + paramResourceId);
        // The device model id serves as the resource type used to filter group associations; if it
        // is null, the else branch throws after the current configurations were read but before
        // any request is sent.
        Integer deviceModelIdInteger = resourceObject.getDeviceModelId();
        if (deviceModelIdInteger != null) {

            int resourceTypeId = deviceModelIdInteger.intValue();
            Collection associations = dcm.findAllMonAppConfigGroupAssociationsByGroupID(groupId);

            log.debug("Group id=" + groupId + " , #of config associations=" + associations.size());
            Iterator iterEntries1 = associations.iterator();
            while (iterEntries1.hasNext()) {
                MonAppConfigGroupAssociation assoc = (MonAppConfigGroupAssociation) iterEntries1.next();
                log.debug("Found a group monitoring config: config Id = " + assoc.getMonConfigId());
                // Only associations for the resource's type are kept: with a device model id of
                // 42, an association whose type object id is 42 is added and one with 17 is
                // skipped.
                if (assoc.getResTypeDcmObjectId() == resourceTypeId) {
                    int monitoringConfigId = assoc.getMonConfigId();
                    MonitoringConfiguration mc = dcm.findMonitoringConfiguration(monitoringConfigId);
                    desiredMonitoringConfigs.add(mc);
                    log.debug("Desired Monitoring Config=" + mc.getName());
                }
            }
            // One proxy serves both the configure and the remove requests of this run.
            MonitoringApplicationComponentProxy monAppComponent = new MonitoringApplicationComponentProxy();

            Iterator iterEntries2 = desiredMonitoringConfigs.iterator();
            while (iterEntries2.hasNext()) {
                MonitoringConfiguration mc = (MonitoringConfiguration) iterEntries2.next();
                MonitoringApplication ma = dcm.findMonitoringApplication(mc.getMonitorAppId());

                // A configuration already deployed is skipped unless refresh is set, but either
                // way its application is then taken out of the removal set, so a kept
                // configuration never has its application removed. Example: current configs {C1 on
                // app A}, desired {C1}, refresh false: no request is sent and A leaves the removal
                // set.
                if ((!currentMonitoringConfigs.contains(mc)) || refreshExistingMonApps) {
                    // The waiter is started before the request is submitted, and the request id
                    // that comes back is then handed to it.
                    DeploymentResultWaiter waiter = new DeploymentResultWaiter();
                    waiter.start();
                    Integer requestId;
                    try {
                        log.debug("Configuring monitoring app " + ma.getName() + "using config= " + mc.getName() + " for resource "
                                  + resourceObject.getName());

                        // Submitting yields a request id; a DcmInteractionException here aborts
                        // the run before any wait, and the remaining desired configurations are
                        // not processed.
                        requestId = monAppComponent.configureMonitoring(mc.getMonitorAppId(), resourceId, mc.getId());
                    } catch (DcmInteractionException e) {
                        String[] params = { resourceObject.getName(), ma.getName() };
                        throw new DeploymentException(ErrorCode.COPTDM176EdeCannotInvokeConfigureMonitoringWorkflow, params, e);
                    }
                    WorkflowUtility workflowUtility = new WorkflowUtility();
                    try {
                        // Blocks until the workflow for this request finishes; a false result
                        // becomes a configure failure naming the resource, the application and the
                        // request id, and an SQLException from the wait is wrapped as an
                        // unexpected deployment error.
                        boolean succeeded = workflowUtility.waitForRequestToFinish(waiter, requestId);
                        if (!succeeded) {
                            String[] params = { resourceObject.getName(), ma.getName(), requestId.toString() };
                            throw new DeploymentException(ErrorCode.COPTDM066EdeCannotConfigureMonitoring, params);
                        }
                    } catch (SQLException ex) {
                        throw new DeploymentException(ErrorCode.COPCOM139EunexpectedDeploymentError, ex.getMessage(), ex);
                    }
                }
                //A monitoring app is configured and desired. Remove it from the current MonApp list.
                undesiredMonitoringApps.remove(ma);
            }

            /*
             * Remove the mon apps from this resource that are not in the current list
             */
            if (removeOtherMonApps) {
                // Worked case: apps A and B are deployed and the group desires only a
                // configuration of A; the set now holds B, so with REMOVE_OTHER_MONAPPS true a
                // single remove request is sent for B.
                Iterator iterEntries3 = undesiredMonitoringApps.iterator();
                while (iterEntries3.hasNext()) {
                    MonitoringApplication ma = (MonitoringApplication) iterEntries3.next();

                    DeploymentResultWaiter waiter = new DeploymentResultWaiter();
                    waiter.start();
                    Integer requestId;
                    try {
                        log.debug("Removing monitoring config for resource " + resourceObject.getName() + " from monitoring app " + ma.getName());
                        requestId = monAppComponent.removeMonitoring(ma.getId(), resourceId);
                    } catch (DcmInteractionException e) {
                        String[] params = { resourceObject.getName(), ma.getName() };
                        throw new DeploymentException(ErrorCode.COPTDM177EdeCannotInvokeRemoveMonitoringWorkflow, params, e);
                    }
                    // The result is awaited here through the waiter and again through
                    // WorkflowUtility below, and only the latter's boolean decides success.
                    waiter.waitForRequestResult(requestId);
                    WorkflowUtility workflowUtility = new WorkflowUtility();
                    try {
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
        } else {
            //Device model id was null.
            throw new DeploymentException(ErrorCode.COPTDM115EdeNoDeviceModelAssociated, resourceObject.getName());
        }
    }
}
