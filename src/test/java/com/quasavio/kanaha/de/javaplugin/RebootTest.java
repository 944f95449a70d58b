/*
 * Checks the fallback order of Reboot: an asynchronous software reboot, then a synchronous one,
 * then a hardware reboot. Each stage is tried after the one before it fails or is refused.
 */
package com.quasavio.kanaha.de.javaplugin;

import static com.quasavio.kanaha.de.javaplugin.DriverRun.load;
import static com.quasavio.kanaha.de.javaplugin.DriverRun.requests;
import static com.quasavio.kanaha.de.javaplugin.DriverRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.quasavio.kanaha.de.DeploymentException;

import org.junit.Test;

public class RebootTest {

	@Test
	public void failedAsynchronousRebootFallsBackToSynchronousOne() throws Exception {
		// A fail line still adds the request to the table, with its error recorded, so the async
		// request appears in the expected list.
		load("fail Device.softwareRebootAsync(12)");
		run(new Reboot(), "DeviceID=12");
		assertEquals("[Device.softwareRebootAsync(12), Device.softwareRebootSync(12)]", requests());
	}

	@Test
	public void everyStageFailingEndsWithTheHardwareRequestsError() throws Exception {
		load("fail Device.softwareRebootAsync(12)", "fail Device.softwareRebootSync(12)",
				"fail Device.hardwareReboot(12) power unit unreachable");
		DeploymentException e = assertThrows(DeploymentException.class, () -> run(new Reboot(), "DeviceID=12"));
		// Only the hardware stage's error text reaches the message. The software stages' default
		// "... failed" texts do not appear.
		assertEquals("COPTDM105EdeErrorInEmbeddedWorkflowExecution power unit unreachable", e.getMessage());
		assertEquals("[Device.softwareRebootAsync(12), Device.softwareRebootSync(12), Device.hardwareReboot(12)]",
				requests());
	}

	@Test
	public void refusedAsynchronousSubmitFallsBackToSynchronousReboot() throws Exception {
		load("refuse Device.softwareRebootAsync(12)");
		run(new Reboot(), "DeviceID=12");
		// A refused submit throws before the table is written, so unlike a failure it leaves no
		// entry.
		assertEquals("[Device.softwareRebootSync(12)]", requests());
	}
}
