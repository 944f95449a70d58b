// Stands in for the deployment engine: the base class of the command drivers it loads.
package com.quasavio.kanaha.de.javaplugin;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * A command that the deployment engine creates by its class name and runs with doIt.
 */
public abstract class CommandDriver {

	/**
	 * Declares no exception, since a driver such as DeviceDiscoverDrift keeps the default
	 * constructor.
	 */
	public CommandDriver() {
	}

	/**
	 * Runs the command with the parameters the engine has put on the stack.
	 */
	public abstract void doIt(ParameterStack runtimeParameters) throws DeploymentException;

	/**
	 * Reads a parameter as a number. A missing value or one that is no number fails.
	 */
	protected int stringToInt(String value) throws DeploymentException {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
			throw new DeploymentException(ErrorCode.COPCOM139EunexpectedDeploymentError, value, nfe);
		}
	}

	/**
	 * Reads a parameter as a flag: "true" in any case is true, anything else false.
	 */
	protected boolean stringToBoolean(String value) {
		return "true".equalsIgnoreCase(value);
	}
}
