// Stands in for the deployment engine: hands command drivers their view of the data center model.
package com.quasavio.kanaha.datacentermodel;

/**
 * Creates the use case objects of the data center model.
 */
public class UCFactory {

	public static DeploymentEngineUC newDeploymentEngineUC() {
		return new DeploymentEngineUC();
	}
}
