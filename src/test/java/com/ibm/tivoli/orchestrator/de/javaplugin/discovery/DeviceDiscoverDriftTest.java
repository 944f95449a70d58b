/*
 * Checks that DeviceDiscoverDrift submits one drift request for each discovery of a server and of
 * its group, and that every request targets the server itself. Each test loads inline records
 * through DriverRun, runs the driver with a Dcm Object ID and compares the request table in
 * submission order. The group is the server's cluster when it has one, and otherwise its owner.
 */
package com.ibm.tivoli.orchestrator.de.javaplugin.discovery;

import static com.quasavio.kanaha.de.javaplugin.DriverRun.load;
import static com.quasavio.kanaha.de.javaplugin.DriverRun.requests;
import static com.quasavio.kanaha.de.javaplugin.DriverRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class DeviceDiscoverDriftTest {

	/** Device 12 runs discoveries 50 and 51, cluster 3 runs 51 and 52, owner 4 runs 53. */
	private static final String DISCOVERIES = "DiscoveryAssociation dcmObjectId=12 discoveryId=50\n"
			+ "DiscoveryAssociation dcmObjectId=12 discoveryId=51\n"
			+ "DiscoveryAssociation dcmObjectId=3 discoveryId=51\n"
			+ "DiscoveryAssociation dcmObjectId=3 discoveryId=52\n"
			+ "DiscoveryAssociation dcmObjectId=4 discoveryId=53";

	@Test
	public void driftsDeviceAndClusterDiscoveriesEachOnce() throws Exception {
		load(DISCOVERIES, "Server id=12 clusterId=3 ownerId=4");
		run(new DeviceDiscoverDrift(), "Dcm Object ID=12");
		// Discovery 51 belongs to both server 12 and cluster 3 but is sent only once. Owner 4's
		// discovery 53 is left out because a cluster is set.
		assertEquals("[Discovery.drift(50,12), Discovery.drift(51,12), Discovery.drift(52,12)]", requests());
	}

	@Test
	public void serverWithoutClusterTakesItsOwnerAsGroup() throws Exception {
		load(DISCOVERIES, "Server id=12 ownerId=4");
		run(new DeviceDiscoverDrift(), "Dcm Object ID=12");
		// Without a clusterId, owner 4's discovery 53 takes the place of cluster 3's discovery 52.
		assertEquals("[Discovery.drift(50,12), Discovery.drift(51,12), Discovery.drift(53,12)]", requests());
	}

	@Test
	public void testModeMakesNoRequest() throws Exception {
		load(DISCOVERIES, "Server id=12 clusterId=3");
		DeviceDiscoverDrift drift = new DeviceDiscoverDrift();
		// In test mode the run submits nothing, so the request table stays empty.
		drift.setTest(true);
		run(drift, "Dcm Object ID=12");
		assertEquals("[]", requests());
	}

	@Test
	public void refusedDriftIsLoggedAndTheNextStillSent() throws Exception {
		// A refused request throws from submit before it is added to the table, so drift(50,12)
		// never appears in it.
		load(DISCOVERIES, "Server id=12 clusterId=3", "refuse Discovery.drift(50,12)");
		StringWriter log = new StringWriter();
		Appender appender = new WriterAppender(new SimpleLayout(), log);
		Logger.getLogger(DeviceDiscoverDrift.class.getName()).addAppender(appender);
		run(new DeviceDiscoverDrift(), "Dcm Object ID=12");
		Logger.getLogger(DeviceDiscoverDrift.class.getName()).removeAppender(appender);
		// SimpleLayout writes the level, a dash and the message. Here the logged text is the
		// exception's class name followed by its message.
		assertTrue(log.toString().contains("WARN - com.quasavio.ejb.dcm.interaction.DcmInteractionException: "
				+ "Discovery.drift(50,12) refused"));
		// The refusal does not end the loop, and 51 and 52 are still sent in order.
		assertEquals("[Discovery.drift(51,12), Discovery.drift(52,12)]", requests());
	}
}
