package com.quasavio.kanaha.de.javaplugin;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

import java.io.IOException;
import java.io.StringReader;

/**
 * Runs a command driver on inline data through the stand-in engine, as CommandRunner does.
 */
public class DriverRun {

	/**
	 * Loads the data file lines, which empties the request table.
	 */
	public static void load(String... lines) throws IOException {
		DeploymentEngineUC.load(new StringReader(String.join("\n", lines)));
	}

	/**
	 * Calls the driver with the Name=Value parameters.
	 */
	public static void run(CommandDriver driver, String... parameters) throws DeploymentException {
		ParameterStack runtimeParameters = new ParameterStack();
		for (int i = 0; i < parameters.length; i++) {
			int equals = parameters[i].indexOf('=');
			runtimeParameters.setVariableNewValue(parameters[i].substring(0, equals), parameters[i].substring(equals + 1));
		}
		driver.doIt(runtimeParameters);
	}

	/**
	 * Returns the names of the requests made since the last load, in order.
	 */
	public static String requests() {
		return DeploymentEngineUC.getDeploymentRequests().toString();
	}
}
