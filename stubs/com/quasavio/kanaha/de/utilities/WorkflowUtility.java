// Stands in for the deployment engine: reads the outcome of workflow runs from its request table.
package com.quasavio.kanaha.de.utilities;

import com.ibm.tivoli.orchestrator.de.dto.DeploymentRequest;
import com.ibm.tivoli.orchestrator.de.engine.DeploymentResultWaiter;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;

import java.sql.SQLException;

/**
 * Helpers for command drivers that wait on the workflows they start.
 */
public class WorkflowUtility {

	/**
	 * Waits for the request through the waiter and tells whether it succeeded.
	 */
	public boolean waitForRequestToFinish(DeploymentResultWaiter waiter, Integer requestId)
			throws SQLException {
		waiter.waitForRequestResult(requestId);
		return getDeploymentRequest(requestId).getErrorMessage() == null;
	}

	/**
	 * Reads the request from the request table.
	 */
	public DeploymentRequest getDeploymentRequest(Integer requestId) throws SQLException {
		DeploymentRequest request = DeploymentEngineUC.findDeploymentRequest(requestId);
		if (request == null) {
			throw new SQLException("no deployment request " + requestId);
		}
		return request;
	}
}
