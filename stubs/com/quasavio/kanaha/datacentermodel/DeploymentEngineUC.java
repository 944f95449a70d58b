// Stands in for the deployment engine: its data center model and deployment request table,
// loaded from a data file instead of its database.
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.de.dto.DeploymentRequest;
import com.quasavio.ejb.dcm.interaction.DcmInteractionException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The finders of the data center model that command drivers use, over the records of the last
 * loaded data file, and the table of the deployment requests made since that load.
 * <p>
 * The data file holds one record a line, <code>Kind key=value ...</code>, where the kind is a
 * record class of this package. Two more kinds of line say how the machines answer:
 * <code>fail &lt;request&gt; [error message]</code> and <code>refuse &lt;request&gt;</code>.
 * Lines starting with # are comments.
 */
public class DeploymentEngineUC {

	private static Logger log = Logger.getLogger(DeploymentEngineUC.class.getName());

	private static List records = new ArrayList();

	/** error message by the request that fails */
	private static Map failures = new HashMap();

	private static Set refusals = new HashSet();

	/** the request with id n is at index n - 1 */
	private static List requests = new ArrayList();

	/**
	 * Replaces the loaded data with the data file's and empties the request table.
	 */
	public static void load(Reader reader) throws IOException {
		records = new ArrayList();
		failures = new HashMap();
		refusals = new HashSet();
		requests = new ArrayList();
		BufferedReader lines = new BufferedReader(reader);
		for (String line = lines.readLine(); line != null; line = lines.readLine()) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] words = line.split("\\s+");
			if (words[0].equals("fail")) {
				String[] failure = line.split("\\s+", 3);
				failures.put(failure[1], failure.length > 2 ? failure[2] : failure[1] + " failed");
			} else if (words[0].equals("refuse")) {
				refusals.add(words[1]);
			} else {
				DcmRecord record;
				try {
					record = (DcmRecord) Class.forName(DcmRecord.class.getPackage().getName() + "." + words[0])
							.getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException roe) {
					throw new IOException("unknown kind of record: " + line, roe);
				}
				for (int i = 1; i < words.length; i++) {
					int equals = words[i].indexOf('=');
					record.setValue(words[i].substring(0, equals), words[i].substring(equals + 1));
				}
				records.add(record);
			}
		}
	}

	/**
	 * Makes the deployment request, unless the data file refuses it, and returns its id. The
	 * request finishes at once: failed when the data file says so, else succeeded.
	 */
	public static Integer submit(String request) throws DcmInteractionException {
		if (refusals.contains(request)) {
			throw new DcmInteractionException(request + " refused");
		}
		String errorMessage = (String) failures.get(request);
		requests.add(new DeploymentRequest(request, errorMessage));
		log.info("request " + requests.size() + " " + request + (errorMessage == null ? " succeeded" : " failed"));
		return Integer.valueOf(requests.size());
	}

	/**
	 * Returns the request with the id, or null when the table has none.
	 */
	public static DeploymentRequest findDeploymentRequest(Integer requestId) {
		int index = requestId.intValue() - 1;
		return index >= 0 && index < requests.size() ? (DeploymentRequest) requests.get(index) : null;
	}

	/**
	 * Returns the requests made since the last load, in the order they were made.
	 */
	public static List getDeploymentRequests() {
		return requests;
	}

	/**
	 * Returns a new list of the records of the kind whose key has the value, in file order.
	 */
	private List findAll(Class kind, String key, int value) {
		List found = new ArrayList();
		Iterator i = records.iterator();
		while (i.hasNext()) {
			DcmRecord record = (DcmRecord) i.next();
			if (record.getClass() == kind && Integer.valueOf(value).equals(record.integerValue(key))) {
				found.add(record);
			}
		}
		return found;
	}

	/**
	 * Returns the first record of the kind whose key has the value, or null when there is none.
	 */
	private DcmRecord find(Class kind, String key, int value) {
		List found = findAll(kind, key, value);
		return found.isEmpty() ? null : (DcmRecord) found.get(0);
	}

	public DcmObject findDcmObject(int id) {
		return (DcmObject) find(DcmObject.class, "id", id);
	}

	public Server findServer(int id) {
		return (Server) find(Server.class, "id", id);
	}

	public Collection findPowerOutletsByDeviceId(int deviceId) {
		return findAll(PowerOutlet.class, "deviceId", deviceId);
	}

	public SoftwareStack findSoftwareStack(int id) {
		return (SoftwareStack) find(SoftwareStack.class, "id", id);
	}

	public Collection findStackEntriesByParentStackId(int parentStackId) {
		return findAll(SoftwareStackEntry.class, "parentStackId", parentStackId);
	}

	public SoftwareProduct findSoftwareProduct(int id) {
		return (SoftwareProduct) find(SoftwareProduct.class, "id", id);
	}

	public MonitoringApplication findMonitoringApplication(int id) {
		return (MonitoringApplication) find(MonitoringApplication.class, "id", id);
	}

	public MonitoringConfiguration findMonitoringConfiguration(int id) {
		return (MonitoringConfiguration) find(MonitoringConfiguration.class, "id", id);
	}

	public Collection findMonAppConfigAssociationsForResource(int resourceId) {
		return findAll(MonAppConfigResourceAssociation.class, "resourceId", resourceId);
	}

	public Collection findAllMonAppConfigGroupAssociationsByGroupID(int groupId) {
		return findAll(MonAppConfigGroupAssociation.class, "groupId", groupId);
	}

	public Collection findAllDiscovery(int dcmObjectId) {
		return findAll(DiscoveryAssociation.class, "dcmObjectId", dcmObjectId);
	}
}
