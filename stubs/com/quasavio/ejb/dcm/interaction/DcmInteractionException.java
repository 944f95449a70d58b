// Stands in for the deployment engine: a request that its component proxies could not submit.
package com.quasavio.ejb.dcm.interaction;

/**
 * A deployment request that was not made.
 */
public class DcmInteractionException extends Exception {

	public DcmInteractionException(String message) {
		super(message);
	}
}
