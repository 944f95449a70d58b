/*
 * Checks that DefaultHardwareReboot power-cycles a device through every outlet that feeds it: all
 * outlets go off, then all go on. A device without outlets fails before any request is made, and a
 * failed off request ends the run before any outlet is switched on.
 */
package com.quasavio.kanaha.de.javaplugin.hardware;

import static com.quasavio.kanaha.de.javaplugin.DriverRun.load;
import static com.quasavio.kanaha.de.javaplugin.DriverRun.requests;
import static com.quasavio.kanaha.de.javaplugin.DriverRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.quasavio.kanaha.de.DeploymentException;

import org.junit.Test;

public class DefaultHardwareRebootTest {

	/**
	 * Device 12 is fed by outlets 1 and 2 of power unit 100.
	 */
	private static final String OUTLETS = "PowerOutlet deviceId=12 powerUnitId=100 outletNumber=1\n"
			+ "PowerOutlet deviceId=12 powerUnitId=100 outletNumber=2";

	@Test
	public void switchesEveryOutletOffThenEveryOneOn() throws Exception {
		load(OUTLETS);
		run(new DefaultHardwareReboot(), "DeviceID=12");
		// Both off requests come before both on requests, and each phase follows the outlets' file
		// order.
		assertEquals("[PowerUnit.turnOutletOff(100,1), PowerUnit.turnOutletOff(100,2), "
				+ "PowerUnit.turnOutletOn(100,1), PowerUnit.turnOutletOn(100,2)]", requests());
	}

	@Test
	public void deviceWithoutOutletsFailsBeforeAnyRequest() throws Exception {
		load(OUTLETS);
		DeploymentException e = assertThrows(DeploymentException.class,
				() -> run(new DefaultHardwareReboot(), "DeviceID=13"));
		// Device 13 has no PowerOutlet line, so the run throws with its id and submits nothing.
		assertEquals("COPTDM116EdeNoPowerSupplyForDevice 13", e.getMessage());
		assertEquals("[]", requests());
	}

	@Test
	public void failedOffSwitchesNoOutletOn() throws Exception {
		load(OUTLETS, "fail PowerUnit.turnOutletOff(100,2)");
		DeploymentException e = assertThrows(DeploymentException.class,
				() -> run(new DefaultHardwareReboot(), "DeviceID=12"));
		// The second off request fails. The error names only the device, and no turnOutletOn
		// request follows.
		assertEquals("COPTDM099EdeCannotRebootDevice 12", e.getMessage());
		assertEquals("[PowerUnit.turnOutletOff(100,1), PowerUnit.turnOutletOff(100,2)]", requests());
	}
}
