// Stands in for the deployment engine: the error a command driver reports to it.
package com.quasavio.kanaha.de;

import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * A failed deployment step. The message is the error code's name followed by its parameters.
 */
public class DeploymentException extends Exception {

	public DeploymentException(ErrorCode errorCode, String parameter) {
		this(errorCode, new String[] { parameter }, null);
	}

	public DeploymentException(ErrorCode errorCode, String parameter, Throwable cause) {
		this(errorCode, new String[] { parameter }, cause);
	}

	public DeploymentException(ErrorCode errorCode, String[] parameters) {
		this(errorCode, parameters, null);
	}

	public DeploymentException(ErrorCode errorCode, String[] parameters, Throwable cause) {
		super(errorCode + " " + String.join(" ", parameters), cause);
	}

	public DeploymentException(Throwable cause) {
		super(cause);
	}

	/**
	 * Returns the message, followed by the cause's message when there is a cause.
	 */
	public String getLogString() {
		if (getCause() == null) {
			return getMessage();
		}
		return getMessage() + ": " + getCause().getMessage();
	}
}
