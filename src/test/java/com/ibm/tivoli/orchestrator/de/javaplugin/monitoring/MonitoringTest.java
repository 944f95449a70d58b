/*
 * Checks four monitoring drivers against resource 12, whose monitoring applications are in three
 * states: deployed with a configuration, present without one, and deployed but unwanted by group
 * 20. ConfigureMonitoring compares what the group wants for the resource's device model with what
 * is deployed. StartMonitoring, StopMonitoring and RemoveMonitoring act on each application that
 * has a deployed configuration. Every test reads the submitted requests in order after the run.
 */
package com.ibm.tivoli.orchestrator.de.javaplugin.monitoring;

import static com.quasavio.kanaha.de.javaplugin.DriverRun.load;
import static com.quasavio.kanaha.de.javaplugin.DriverRun.requests;
import static com.quasavio.kanaha.de.javaplugin.DriverRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.quasavio.kanaha.de.DeploymentException;

import org.junit.Before;
import org.junit.Test;

public class MonitoringTest {

	/**
	 * Resource 12 (model 7) has perfmon and pinger deployed, logwatch without a configuration.
	 * Group 20 wants perf and log for model 7, and trace for model 8.
	 */
	private static final String RESOURCE = "DcmObject id=12 name=web01 deviceModelId=7\nDcmObject id=20\n"
			+ "MonitoringApplication id=30 name=perfmon\nMonitoringApplication id=31 name=logwatch\n"
			+ "MonitoringApplication id=32 name=pinger\nMonitoringApplication id=33 name=tracer\n"
			+ "MonitoringConfiguration id=40 name=perf monitorAppId=30\nMonitoringConfiguration id=41 name=log monitorAppId=31\n"
			+ "MonitoringConfiguration id=42 name=ping monitorAppId=32\nMonitoringConfiguration id=43 name=trace monitorAppId=33\n"
			+ "MonAppConfigResourceAssociation resourceId=12 monitorAppId=30 deployedMonitorConfigId=40\n"
			+ "MonAppConfigResourceAssociation resourceId=12 monitorAppId=31\n"
			+ "MonAppConfigResourceAssociation resourceId=12 monitorAppId=32 deployedMonitorConfigId=42\n"
			+ "MonAppConfigGroupAssociation groupId=20 monConfigId=40 resTypeDcmObjectId=7\n"
			+ "MonAppConfigGroupAssociation groupId=20 monConfigId=41 resTypeDcmObjectId=7\n"
			+ "MonAppConfigGroupAssociation groupId=20 monConfigId=43 resTypeDcmObjectId=8";

	/**
	 * Loading before each test replaces the static records and empties the request table, so no
	 * test sees another test's requests.
	 */
	@Before
	public void loadResource() throws Exception {
		load(RESOURCE);
	}

	@Test
	public void configureAppliesNewConfigurationsAndRemovesOtherApplications() throws Exception {
		// Config 40 is already deployed on app 30, and config 43 is for model 8, so only config 41
		// is applied, on app 31. App 32 is deployed but unwanted, so the remove flag removes it
		// after the configure requests.
		run(new ConfigureMonitoring(), "Resource ID=12", "Group Object ID=20", "REMOVE_OTHER_MONAPPS=true");
		assertEquals("[MonitoringApplication.configureMonitoring(31,12,41), "
				+ "MonitoringApplication.removeMonitoring(32,12)]", requests());
	}

	@Test
	public void configureRefreshAppliesDeployedConfigurationsAgain() throws Exception {
		// Refresh applies the deployed config 40 again. Without the remove flag, app 32 is left
		// alone.
		run(new ConfigureMonitoring(), "Resource ID=12", "Group Object ID=20", "REFRESH_EXISTING_MONAPPS=TRUE");
		assertEquals("[MonitoringApplication.configureMonitoring(30,12,40), "
				+ "MonitoringApplication.configureMonitoring(31,12,41)]", requests());
	}

	@Test
	public void configureFailures() throws Exception {
		DeploymentException e = assertThrows(DeploymentException.class,
				() -> run(new ConfigureMonitoring(), "Resource ID=12", "Group Object ID=21"));
		// Group 21 has no DcmObject record, so the error names the missing id.
		assertEquals("COPCOM063EdcmDcmObjectId_NotFound 21", e.getMessage());

		// This reload also empties the request table, so the [] check below covers only the second
		// run.
		load(RESOURCE, "DcmObject id=13 name=db01");
		e = assertThrows(DeploymentException.class,
				() -> run(new ConfigureMonitoring(), "Resource ID=13", "Group Object ID=20"));
		// Object 13 has no deviceModelId, so the error names it by its name, db01.
		assertEquals("COPTDM115EdeNoDeviceModelAssociated db01", e.getMessage());
		assertEquals("[]", requests());
	}

	@Test
	public void removeRemovesEachDeployedApplication() throws Exception {
		run(new RemoveMonitoring(), "Resource ID=12");
		// App 31 has no deployedMonitorConfigId and is skipped. Apps 30 and 32 follow file order.
		assertEquals("[MonitoringApplication.removeMonitoring(30,12), MonitoringApplication.removeMonitoring(32,12)]",
				requests());
	}

	@Test
	public void startStartsEachDeployedApplication() throws Exception {
		run(new StartMonitoring(), "Resource ID=12");
		assertEquals("[MonitoringApplication.startMonitoring(30,12), MonitoringApplication.startMonitoring(32,12)]",
				requests());
	}

	@Test
	public void stopStopsEachDeployedApplication() throws Exception {
		run(new StopMonitoring(), "Resource ID=12");
		assertEquals("[MonitoringApplication.stopMonitoring(30,12), MonitoringApplication.stopMonitoring(32,12)]",
				requests());
	}

	@Test
	public void failedStartNamesItsRequestAndStartsNoMore() throws Exception {
		load(RESOURCE, "fail MonitoringApplication.startMonitoring(30,12)");
		DeploymentException e = assertThrows(DeploymentException.class,
				() -> run(new StartMonitoring(), "Resource ID=12"));
		// The trailing 1 equals the id that submit gives to the first request after a load.
		assertEquals("COPTDM101EdeCannotStartMonitoring web01 perfmon 1", e.getMessage());
		// After the first failure, app 32 is never started.
		assertEquals("[MonitoringApplication.startMonitoring(30,12)]", requests());
	}
}
