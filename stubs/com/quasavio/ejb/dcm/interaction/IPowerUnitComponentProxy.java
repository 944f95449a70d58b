// Stands in for the deployment engine: the power unit workflows that a driver can start.
package com.quasavio.ejb.dcm.interaction;

/**
 * Switches the outlets of a power unit. Each call returns the id of its deployment request.
 */
public interface IPowerUnitComponentProxy {

	public Integer turnOutletOff(int powerUnitId, int outletNumber) throws DcmInteractionException;

	public Integer turnOutletOn(int powerUnitId, int outletNumber) throws DcmInteractionException;
}
