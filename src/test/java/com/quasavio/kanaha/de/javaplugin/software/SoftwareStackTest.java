/*
 * Checks SoftwareStackInstall and SoftwareStackUninstall on stack 5, whose entries are products or
 * child stacks. A child stack is sent as a single SoftwareStack request and is not expanded.
 * Install follows file order, while uninstall runs in reverse and sends a repeated product only
 * once. The failure cases are a missing stack, an entry with neither a product nor a child stack,
 * and a failed product install.
 */
package com.quasavio.kanaha.de.javaplugin.software;

import static com.quasavio.kanaha.de.javaplugin.DriverRun.load;
import static com.quasavio.kanaha.de.javaplugin.DriverRun.requests;
import static com.quasavio.kanaha.de.javaplugin.DriverRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.quasavio.kanaha.de.DeploymentException;

import org.junit.Test;

public class SoftwareStackTest {

	/** Stack 5 holds httpd, stack 6 and appserver. */
	private static final String STACK = "SoftwareStack id=5\n"
			+ "SoftwareProduct id=1 name=httpd\nSoftwareProduct id=2 name=appserver\n"
			+ "SoftwareStackEntry parentStackId=5 productId=1\n"
			+ "SoftwareStackEntry parentStackId=5 childStackId=6";

	@Test
	public void installsEachEntryInOrder() throws Exception {
		// The extra entry puts appserver after child stack 6, giving three entries whose order
		// must hold.
		load(STACK, "SoftwareStackEntry parentStackId=5 productId=2");
		run(new SoftwareStackInstall(), "Stack ID=5", "Dcm Object ID=12");
		assertEquals("[Software.install(1,12), SoftwareStack.install(6,12), Software.install(2,12)]", requests());
	}

	@Test
	public void uninstallsEntriesInReverseOrderEachOnce() throws Exception {
		// The entries are 1, 6, 1 and 2. Keeping first appearances gives 1, 6, 2, which reversed
		// gives the expected order 2, 6, 1.
		load(STACK, "SoftwareStackEntry parentStackId=5 productId=1", "SoftwareStackEntry parentStackId=5 productId=2");
		run(new SoftwareStackUninstall(), "Stack ID=5", "Dcm Object ID=12");
		assertEquals("[Software.uninstall(2,12), SoftwareStack.uninstall(6,12), Software.uninstall(1,12)]",
				requests());
	}

	@Test
	public void installFailures() throws Exception {
		load(STACK);
		DeploymentException e = assertThrows(DeploymentException.class,
				() -> run(new SoftwareStackInstall(), "Stack ID=9", "Dcm Object ID=12"));
		// Stack 9 has no SoftwareStack record, so the run fails with the id and nothing is
		// submitted.
		assertEquals("COPTDM182ENoSuchSoftwareStack  9", e.getMessage());
		assertEquals("[]", requests());

		// An entry with neither productId nor childStackId makes the run fail, with stack 5 named
		// in the message.
		load(STACK, "SoftwareStackEntry parentStackId=5");
		e = assertThrows(DeploymentException.class,
				() -> run(new SoftwareStackInstall(), "Stack ID=5", "Dcm Object ID=12"));
		assertEquals("COPTDM053EccSoftwarestacker_sunder_isinvalid  5", e.getMessage());

		load(STACK, "fail Software.install(1,12) disk full");
		e = assertThrows(DeploymentException.class,
				() -> run(new SoftwareStackInstall(), "Stack ID=5", "Dcm Object ID=12"));
		// The failure text follows the product's name in the message.
		assertEquals("COPTDM024EcannotInstallSoftware httpd Original error message:disk full", e.getMessage());
		// The run stops at the failed install, so child stack 6 is never sent.
		assertEquals("[Software.install(1,12)]", requests());
	}
}
