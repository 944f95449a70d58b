/*
 * Uninstalls a software stack from one data center object, in the reverse of the stack's entry
 * order. doIt reads the stack id and target object id and loads the stack's entries. It then
 * builds a reversed list that holds each equal entry once. Each listed entry becomes either a
 * nested stack uninstall request or a software uninstall request for its product. Each request is
 * waited on before the next one starts, and the first failure stops the walk with an error
 * carrying that request's own message.
 */
package com.quasavio.kanaha.de.javaplugin.software;

import com.ibm.tivoli.orchestrator.de.dto.DeploymentRequest;
import com.ibm.tivoli.orchestrator.de.engine.DeploymentResultWaiter;
import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.SoftwareComponentProxy;
import com.quasavio.ejb.dcm.interaction.SoftwareStackComponentProxy;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.utilities.WorkflowUtility;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * This java command supports deployment of a software stack uninstallation.
 */
public class SoftwareStackUninstall extends CommandDriver {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004\nAll Rights Reserved\nUS Government Users Restricted Rights -"
			+ "Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public final static String STACK_ID = "Stack ID";

	public final static String DCM_OBJECT_ID = "Dcm Object ID";

	public SoftwareStackUninstall() throws DeploymentException {
		super();
	}

	public void doIt(ParameterStack runtimeParameters)
			throws DeploymentException {

		int softwareId = -1;

		int stackId = stringToInt(runtimeParameters.getVariableNewValue(STACK_ID));
		int dcmId = stringToInt(runtimeParameters
				.getVariableNewValue(DCM_OBJECT_ID));

		SoftwareComponentProxy swComponent = new SoftwareComponentProxy();

		DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
		// The stack itself is not looked up first, so a stack id whose entry lookup comes back
		// empty sends no requests and completes without error.
		Collection childEntries = dcm
				.findStackEntriesByParentStackId(stackId);
		// Reversal works by addFirst, so entries returned as A, B, C become C, B, A, and the last
		// entry in stack order is removed first.
		LinkedList backwardList = new LinkedList();
		SoftwareStackComponentProxy stackComponent = new SoftwareStackComponentProxy();

		// To support reverse order of uninstallation , re-arrange the order
		// here.
		Iterator iterEntries = childEntries.iterator();

		while (iterEntries.hasNext()) {
			SoftwareStackEntry entry = (SoftwareStackEntry) iterEntries.next();
			// The contains check uses the entries' equals, so a repeated entry is kept once. For
			// example, A, B, A yields B, A, positioned by its first occurrence.
			if (backwardList.contains(entry) == false)
				backwardList.addFirst(entry);
		}

		// Uninstalls all software stack entries in reverse order.
		iterEntries = backwardList.iterator();
		while (iterEntries.hasNext()) {
			// Each entry gets its own waiter, started before its uninstall request is issued and
			// then passed with the request id to the wait.
			DeploymentResultWaiter waiter = new DeploymentResultWaiter();
			waiter.start();

			SoftwareStackEntry entry = (SoftwareStackEntry) iterEntries.next();

			Integer requestId;

			SoftwareProduct productEntry = null;

			// The child stack id is checked first, so an entry carrying both ids uninstalls only
			// the nested stack.
			if (entry.getChildStackId() != null) {
				try {
					requestId = stackComponent
							.uninstall(entry.getChildStackId(), dcmId);
				} catch (DcmInteractionException dciex) {
					throw new DeploymentException(
							ErrorCode.COPTDM033EcannotUninstallSoftwareStack,
							String.valueOf(entry.getChildStackId()), dciex);
				}

			} else if (entry.getProductId() != null) {
				productEntry = dcm.findSoftwareProduct(entry.getProductId());
				softwareId = productEntry.getId();
				try {
					requestId = swComponent
							.uninstall(softwareId, dcmId);
				} catch (DcmInteractionException dciex) {
					throw new DeploymentException(
							ErrorCode.COPTDM032EcannotUninstallSoftware,
							productEntry.getName(), dciex);
				}
			} else {
				// An entry with neither a child stack nor a product is rejected with its parent
				// stack id; entries already walked have been uninstalled by then.
				throw new DeploymentException(
						ErrorCode.COPTDM053EccSoftwarestacker_sunder_isinvalid,
						" " + entry.getParentStackId());
			}

			try {
				WorkflowUtility workflowUtility = new WorkflowUtility();
				boolean succeeded = workflowUtility.waitForRequestToFinish(
						waiter, requestId);
				// On failure the stored deployment request is fetched and its error message is
				// appended after the child stack id or product name.
				if (!succeeded) {
					DeploymentRequest request = workflowUtility
							.getDeploymentRequest(requestId);

					if (entry.getChildStackId() != null) {
						throw new DeploymentException(
								ErrorCode.COPTDM033EcannotUninstallSoftwareStack,
								String.valueOf(entry.getChildStackId())
										+ " Original error message:"
										+ request.getErrorMessage());
					} else if (entry.getProductId() != null) {
						throw new DeploymentException(
								ErrorCode.COPTDM032EcannotUninstallSoftware,
								productEntry.getName() + " Original error message:"
										+ request.getErrorMessage());
					}
				}

			} catch (SQLException sqlex) {
				// SQL failures from waiting or from fetching the request are rethrown as the
				// generic unexpected-error exception with the original cause.
				throw new DeploymentException(
						ErrorCode.COPCOM139EunexpectedDeploymentError, sqlex
								.getMessage(), sqlex);
			}

		}
	}

}
