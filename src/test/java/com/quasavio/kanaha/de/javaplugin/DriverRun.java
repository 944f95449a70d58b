package com.quasavio.kanaha.de.javaplugin;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.de.DeploymentException;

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
	 * Calls the driver with the Name=Value parameters, read as CommandRunner reads them.
	 */
	public static void run(CommandDriver driver, String... parameters) throws DeploymentException {
		driver.doIt(CommandRunner.toParameterStack(parameters, 0));
	}

	/**
	 * Returns the names of the requests made since the last load, in order.
	 */
	public static String requests() {
		return DeploymentEngineUC.getDeploymentRequests().toString();
	}
}
