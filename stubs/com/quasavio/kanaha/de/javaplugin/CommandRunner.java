// Stands in for the deployment engine: loads a command driver and runs it, as the engine does.
package com.quasavio.kanaha.de.javaplugin;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

import java.io.FileReader;
import java.io.Reader;

import org.apache.log4j.BasicConfigurator;

/**
 * Arguments: &lt;data file&gt; &lt;driver class&gt; [Name=Value ...]. Loads the data file, puts
 * each Name=Value on the parameter stack, creates the driver by its class name and calls doIt.
 * Exits 1 when the driver fails.
 */
public class CommandRunner {

	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		Reader data = new FileReader(args[0]);
		try {
			DeploymentEngineUC.load(data);
		} finally {
			data.close();
		}
		ParameterStack runtimeParameters = toParameterStack(args, 2);
		CommandDriver driver = (CommandDriver) Class.forName(args[1]).getDeclaredConstructor().newInstance();
		String name = driver.getClass().getSimpleName();
		try {
			driver.doIt(runtimeParameters);
		} catch (DeploymentException de) {
			System.out.println(name + " failed: " + de.getLogString());
			System.exit(1);
		}
		System.out.println(name + " done");
	}

	/**
	 * Puts each Name=Value argument from the first one given on a new parameter stack.
	 */
	public static ParameterStack toParameterStack(String[] args, int first) {
		ParameterStack runtimeParameters = new ParameterStack();
		for (int i = first; i < args.length; i++) {
			int equals = args[i].indexOf('=');
			runtimeParameters.setVariableNewValue(args[i].substring(0, equals), args[i].substring(equals + 1));
		}
		return runtimeParameters;
	}
}
