package com.ibm.tivoli.orchestrator.de.javaplugin.discovery;

import com.ibm.tivoli.orchestrator.de.engine.DeploymentResultWaiter;
import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.DiscoveryComponentProxy;
import com.quasavio.ejb.dcm.interaction.IDiscoveryComponentProxy;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.DiscoveryAssociation;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Runs all discovery applications associated to a resource and to its group.
 * <p>
 * Queries the DCM for all discovery applications associated with the device given by the
 * Dcm Object ID parameter, adds the applications of the device's group, and starts a drift
 * discovery request for each application. In test mode the applications are looked up but
 * no requests are started.
 */
public class DeviceDiscoverDrift extends CommandDriver {

    private static Logger log = Logger.getLogger(DeviceDiscoverDrift.class.getName());

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM" + '\n' +
        "5724-F75" + '\n' +
        "(C) Copyright IBM Corp.  2003, 2004" + '\n' +
        "All Rights Reserved\n"+
        "US Government Users Restricted Rights -Use, duplication or \n"+
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private boolean isTest = false;

    /** Command driver parameter names */
    public static final String DCM_OBJECT_ID = "Dcm Object ID";


	/**
	 * Adds all applications for the device's group.
	 *
	 * @param deviceCollection The collection containing the set of discovery applications
	 *        collected for the resource.
	 * @param dcm The DCM instance
	 * @param deviceId the managed resource id
	 * @return Collection of DiscoveryAssociation records
	 */
    private Collection addGroupEntries(Collection deviceCollection,
                                       DeploymentEngineUC dcm,
                                       int deviceId) {

        // The group is the server's cluster, or else its owner.
        int groupId = -1;
        // findServer may return null, for example for a device that is not a server. The group id
        // then stays -1, and only the device's own applications are run.
        Server server = dcm.findServer(deviceId);
        if (server != null) {
            // The cluster takes precedence. The owner is used as the group only when the cluster
            // id is null.
            Integer serverClusterId = server.getClusterId();
            if (serverClusterId != null) {
                groupId = serverClusterId.intValue();
            } else {
                Integer serverOwnerId = server.getOwnerId();
                if (serverOwnerId != null) {
                    groupId = serverOwnerId.intValue();
                }
            }
        }

        // -1 means neither a cluster nor an owner was found, so no group lookup is made.
        if (groupId != -1) {
            Collection groupEntries = dcm.findAllDiscovery(groupId);
            if (groupEntries != null) {
                log.debug("Found " + groupEntries.size() +
                          " Discovery Applications for Group Id " +
                          groupId);

                // Add only applications not already associated with the device
                Iterator iterEntries = groupEntries.iterator();
                while (iterEntries.hasNext()) {
                    DiscoveryAssociation groupEntry =
                        (DiscoveryAssociation)iterEntries.next();

                    // Entries are matched by discovery id only, not by object identity.
                    boolean noMatchFound = true;
                    // The scan runs over the collection as it grows. If a discovery id appears
                    // twice in the group list, it is still added only once.
                    Iterator currEntries = deviceCollection.iterator();
                    while (currEntries.hasNext()) {
                        DiscoveryAssociation deviceEntry =
                            (DiscoveryAssociation)currEntries.next();

                        if (deviceEntry.getDiscoveryId() ==
                            groupEntry.getDiscoveryId()) {
                            noMatchFound = false;
                            break;
                        }
                    }

                    if (noMatchFound) {
                        log.debug("DiscoveryAssociation not already in list for discovery id:  " +
                                  groupEntry.getDiscoveryId());

                        // This changes the caller's collection in place. doIt ignores the return
                        // value and relies on this change.
                        deviceCollection.add(groupEntry);
                    }
                }
            }
        }

        // This is always the same object that was passed in, never a copy.
        return deviceCollection;
    }

	/**
	 * This is the main entry point to the handler.
	 *
	 * @param runtimeParameters Parameter Stack to be populated by the CommandDriver
	 * @exception com.quasavio.kanaha.de.DeploymentException Runtime Exception
	 *            which indicates an error.
	 */
    public void doIt(ParameterStack runtimeParameters)
         throws DeploymentException {

        log.debug("Enter doIt");

        int deviceId =  stringToInt(runtimeParameters.getVariableNewValue(DCM_OBJECT_ID));

        // Get the Deployment Engine Use Case.
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

        //Get the discovery ids associated with the managed resource
        Collection childEntries = dcm.findAllDiscovery(deviceId);
        // When the device's own lookup returns null, the group applications are not consulted
        // either, because addGroupEntries is only reached from here.
        if (childEntries != null) {
            log.debug("Found " + childEntries.size() +
                      " Discovery Applications for Device Id " + deviceId);

            // Add discovery applications from the group object as well
            addGroupEntries(childEntries, dcm, deviceId);

            Iterator iterEntries = childEntries.iterator();
            while (iterEntries.hasNext()) {
                DiscoveryAssociation entry =
                    (DiscoveryAssociation)iterEntries.next();
                int discoveryId = entry.getDiscoveryId();
                log.debug("Found DiscoveryId " + discoveryId +
                          " for Device Id " + deviceId);

                // In test mode the lookups and logging still happen, but no drift request is sent.
                if (!isTest) {
                    IDiscoveryComponentProxy discoveryComponent = new DiscoveryComponentProxy();
                    try {
                        // The waiter is started before the request is sent. Each request is waited
                        // on before the next application is handled.
                        DeploymentResultWaiter waiter=new DeploymentResultWaiter();
                        waiter.start();
                        Integer requestId = discoveryComponent.drift(discoveryId, deviceId);
                        waiter.waitForRequestResult(requestId);
                    }
                    catch (DcmInteractionException ex) {
                        DeploymentException deEx = new DeploymentException(ex);
                        log.warn(deEx.getLogString());
                    }
                }
            }
        }

        log.debug("Exit doIt");
    }


	/**
	 * Switches test mode, in which no drift requests are started.
	 *
	 * @param test If true, discovery applications are only looked up.
	 */
	public void setTest(boolean test) {
		isTest = test;
	}

}
