// Stands in for the deployment engine: the error codes that the command drivers name.
package com.quasavio.kanaha.util.exception;

/**
 * A named error code. Its name is the text of the constant.
 */
public class ErrorCode {

	public static final ErrorCode COPCOM139EunexpectedDeploymentError = new ErrorCode("COPCOM139EunexpectedDeploymentError");
	public static final ErrorCode COPTDM024EcannotInstallSoftware = new ErrorCode("COPTDM024EcannotInstallSoftware");
	public static final ErrorCode COPTDM025EcannotInstallSoftwareStack = new ErrorCode("COPTDM025EcannotInstallSoftwareStack");
	public static final ErrorCode COPTDM032EcannotUninstallSoftware = new ErrorCode("COPTDM032EcannotUninstallSoftware");
	public static final ErrorCode COPTDM033EcannotUninstallSoftwareStack = new ErrorCode("COPTDM033EcannotUninstallSoftwareStack");
	public static final ErrorCode COPTDM053EccSoftwarestacker_sunder_isinvalid = new ErrorCode("COPTDM053EccSoftwarestacker_sunder_isinvalid");
	public static final ErrorCode COPTDM066EdeCannotConfigureMonitoring = new ErrorCode("COPTDM066EdeCannotConfigureMonitoring");
	public static final ErrorCode COPTDM099EdeCannotRebootDevice = new ErrorCode("COPTDM099EdeCannotRebootDevice");
	public static final ErrorCode COPTDM100EdeCannotRemoveMonitoring = new ErrorCode("COPTDM100EdeCannotRemoveMonitoring");
	public static final ErrorCode COPTDM101EdeCannotStartMonitoring = new ErrorCode("COPTDM101EdeCannotStartMonitoring");
	public static final ErrorCode COPTDM102EdeCannotStopMonitoring = new ErrorCode("COPTDM102EdeCannotStopMonitoring");
	public static final ErrorCode COPTDM105EdeErrorInEmbeddedWorkflowExecution = new ErrorCode("COPTDM105EdeErrorInEmbeddedWorkflowExecution");
	public static final ErrorCode COPTDM115EdeNoDeviceModelAssociated = new ErrorCode("COPTDM115EdeNoDeviceModelAssociated");
	public static final ErrorCode COPTDM116EdeNoPowerSupplyForDevice = new ErrorCode("COPTDM116EdeNoPowerSupplyForDevice");
	public static final ErrorCode COPTDM176EdeCannotInvokeConfigureMonitoringWorkflow = new ErrorCode("COPTDM176EdeCannotInvokeConfigureMonitoringWorkflow");
	public static final ErrorCode COPTDM177EdeCannotInvokeRemoveMonitoringWorkflow = new ErrorCode("COPTDM177EdeCannotInvokeRemoveMonitoringWorkflow");
	public static final ErrorCode COPTDM178EdeCannotInvokeStartMonitoringWorkflow = new ErrorCode("COPTDM178EdeCannotInvokeStartMonitoringWorkflow");
	public static final ErrorCode COPTDM179EdeCannotInvokeStopMonitoringWorkflow = new ErrorCode("COPTDM179EdeCannotInvokeStopMonitoringWorkflow");
	public static final ErrorCode COPTDM182ENoSuchSoftwareStack = new ErrorCode("COPTDM182ENoSuchSoftwareStack");

	private final String name;

	protected ErrorCode(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
