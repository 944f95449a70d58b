// Stands in for the deployment engine: its own error codes beside the common ones.
package com.ibm.tivoli.orchestrator.de;

import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Error codes of the deployment engine.
 */
public class DEErrorCode extends ErrorCode {

	public static final DEErrorCode COPCOM063EdcmDcmObjectId_NotFound = new DEErrorCode("COPCOM063EdcmDcmObjectId_NotFound");

	protected DEErrorCode(String name) {
		super(name);
	}
}
