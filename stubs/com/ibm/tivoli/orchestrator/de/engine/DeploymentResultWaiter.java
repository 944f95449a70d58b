// Stands in for the deployment engine: the listener for the results of deployment requests.
package com.ibm.tivoli.orchestrator.de.engine;

/**
 * Hears the results of the requests made after it was started. In this stand-in every request
 * finishes as soon as it is made, so its result has come by the time anyone waits for it.
 */
public class DeploymentResultWaiter {

	private boolean listening = false;

	/**
	 * Begins listening for results.
	 */
	public void start() {
		listening = true;
	}

	/**
	 * Returns once the result of the request has come. A waiter that was never started hears
	 * no result.
	 */
	public void waitForRequestResult(Integer requestId) {
		if (!listening) {
			throw new IllegalStateException("waiter not started before request " + requestId);
		}
	}
}
