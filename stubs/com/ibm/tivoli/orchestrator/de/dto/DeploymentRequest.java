// Stands in for the deployment engine: one row of its deployment request table.
package com.ibm.tivoli.orchestrator.de.dto;

/**
 * A workflow run that a component proxy asked for, and how it ended.
 */
public class DeploymentRequest {

	private final String name;

	private final String errorMessage;

	/**
	 * @param name the request, such as Device.softwareRebootAsync(12)
	 * @param errorMessage why it failed, or null when it succeeded
	 */
	public DeploymentRequest(String name, String errorMessage) {
		this.name = name;
		this.errorMessage = errorMessage;
	}

	/**
	 * Returns why the request failed, or null when it succeeded.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	public String toString() {
		return name;
	}
}
