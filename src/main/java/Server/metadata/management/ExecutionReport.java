/*
 * Collects the outcome of one deployment request: a single current message (key, severity and
 * generated text) and a growing list of Artifact results, and writes each message to the log as it
 * is recorded. Every setError and setServerMessage overload ends in setServerMessage(int, int,
 * String[]), which replaces the current message with text generated from the message catalog. The
 * add methods only append Artifacts to the results and leave the current message alone. Because
 * setters overwrite each other, the last one called decides the reported key and severity, and
 * isSuccess derives the outcome from that severity alone.
 */
package Server.metadata.management;

import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.CxVector;
import PrineVel.metadata.client.ErrorMessages;
import PrineVel.metadata.model.Artifact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * This is a return object from the DeploymentService API. It is basically
 * used to translate exceptions and warnings of a business exception nature
 * to the MMS Client (and ultimately to the user).
 */
class ExecutionReport implements ErrorMessages {

	private static final String copyright =
		"(C) Copyright Example Vendor 1997, 2003.";

	/**
	 * Key of the most recently set message; starts as ERR_NONE and is copied into the response
	 * header's error code.
	 */
	private int messageKey;
	/**
	 * isSuccess treats 1, 4 and 5 as success and any other value as failure, including the 6 that
	 * every error setter uses.
	 */
	private int severity;
	private String errorMessage;
	/**
	 * Only ever appended to and never cleared; getResults hands out this same list rather than a
	 * copy.
	 */
	private List results; //List of Artifact objects

	/**
	 * Creates an empty report with the default informational message.
	 */
	public ExecutionReport() {
		super();
		messageKey = ERR_NONE;
		errorMessage = "";
		// Severity 5 makes a freshly created report count as a success until something replaces
		// it.
		severity = 5;
		results = new ArrayList();
	}

	/**
	 * Gets the severity.
	 * @return Returns a int
	 */
	public int getSeverity() { return severity; }
	
	/** 
	 * Gets the errorMessage.
	 * @return Returns a String
	 */	
	public String getErrorMessage() { return errorMessage; }
    
	/**
	 * Gets the messageKey.
	 * @return Returns a int
	 */
	public int getMessageKey() { return messageKey; }
    
    /**
     * Gets the results.
     * @return Returns a List of Artifact objects
     */
	public List getResults() { return results; }

	/**
	* Adds a List of Artifact objects as errors
	*/
	public void addErrors(List errors) {
		// Each element must be an Artifact or the cast fails; every element is recorded through
		// addError at severity 6.
		Iterator iter = errors.iterator();
		while (iter.hasNext()) {
			Artifact m = (Artifact) iter.next();
			addError(m);
		}
	}

	/**
	 * Regenerates the ERR_NONE text and puts severity back to 5, undoing any earlier warning or
	 * error.
	 */
	public void setErrorNone() {
		//Still success, so reset default severity info.
		setServerMessage(ERR_NONE, 5);
	}

	public void setErrorIncompleteRepository() {
		setError(ERR_INCOMPLETE_REPOSITORY);
	}

	public void setErrorIncompleteDeployment() {
		setError(ERR_INCOMPLETE_DEPLOYMENT);
	}
	
	public void setServerError(String message) {
		setServerMessage(
			ERR_SERVER_FAILURE,
			6,
			new String[] { message });
	}
	
	public void setErrorDeploymentFailed(String message,
	                                     String componentType,
										 String componentName) {
		setError(ERR_UNABLE_TO_DEPLOY, componentType, componentName, message);
	}

	public void setErrorInvalidContent() {
		setError(ERR_DEPLOY_CONTENT_FAILED);
	}
	
	/**
	 * Severity 1 records the warning while isSuccess still returns true.
	 */
	public void setWarningServerNeedsReboot() {
		setServerMessage(WARN_SERVER_REQUIRES_REBOOT, 1);
	}
	
	public void setErrorUpgradeFailed(String message) {
		setServerMessage(ERR_UPGRADE_FAILED,
			6, new String[] { message });
	}
	
	public void setMissingDependencyGraph() {
		setError(ERR_MISSING_DEPENDENCY_GRAPH);
	}
	
	public void setWarningIgnoredAllComponents() {
		setServerMessage(
			MSG_IGNORED_ALL_COMPONENTS,
			1);
	}

	/**
	 * The exception's class and message become the single argument; an IOException with message
	 * "disk full" gives "class java.io.IOException: disk full".
	 */
	public void setError(Exception e) {
		setServerError(e.getClass().toString() + ": " + e.getMessage());
	}

	public void setError(int msgKey) {
		setServerMessage(msgKey, 6);
	}
	
	public void setError(int msgKey, String arg0) {
		setServerMessage(msgKey, 6, new String[] { arg0 });
	}

	public void setError(int msgKey, String arg0, String arg1) {
		setServerMessage(
			msgKey,
			6,
			new String[] { arg0, arg1 });
	}

	public void setError(int msgKey, String arg0, String arg1, String arg2) {
		setServerMessage(
			msgKey,
			6,
			new String[] { arg0, arg1, arg2 });
	}

	public String getServerMessage(int msgKey, String arg0) {
		return getServerMessage(
			msgKey,
			6,
			new String[] { arg0 });
	}

	public String getServerMessage(int msgKey, String arg0, String arg1) {
		return getServerMessage(
			msgKey,
			6,
			new String[] { arg0, arg1 });
	}

	/**
	 * Only builds the text with the arguments wrapped in a CxVector; unlike setServerMessage, it
	 * changes no report state and logs nothing.
	 */
	public String getServerMessage(int msgKey, int sev, String[] args) {
		CxVector replacement = new CxVector(Arrays.asList(args));
		return CxContext.msgs.generateMsg(
			msgKey,
			sev,
			replacement).getMsg();
	}

	public void setServerMessage(int msgKey, int sev) {
		setServerMessage(msgKey, sev, new String[] {});
	}

	public void setServerMessage(int msgKey, int sev, String arg0) {
		setServerMessage(msgKey, sev, new String[] { arg0 });
	}

	public void setServerMessage(int msgKey, int sev, String arg0, String arg1) {
		setServerMessage(msgKey, sev, new String[] { arg0, arg1 });
	}

	public void setServerMessage(int msgKey, int sev, String arg0, String arg1,
            String arg2) {
		setServerMessage(msgKey, sev, new String[] { arg0, arg1, arg2 });
	}
	
	/**
	 * Key, severity and text are replaced together, so they always describe the same message; the
	 * generated text is then logged.
	 */
	public void setServerMessage(int msgKey, int sev, String[] args) {
		severity = sev;
		messageKey = msgKey;
		errorMessage = getServerMessage(msgKey, sev, args);
		
		logMessage(errorMessage);
	}

	/**
	 * The artifact is stored with whatever message it already holds; no text is generated here.
	 */
	public void addComponentDeploymentWarning(Artifact warning) {
		results.add(warning);
		logMessage(warning.getErrorMessage());
	}
	
	public static void setErrorMessage(Artifact artifact, String arg0, String arg1) {
		setErrorMessage(artifact, new String[] {
			arg0, arg1 });
	}

	public static void setErrorMessage(Artifact artifact, String arg0, String arg1, String arg2) {
		setErrorMessage(artifact, new String[] {
			arg0, arg1, arg2 });
	}

	/**
	 * Fills in the artifact's own message from its error code and the given arguments; no severity
	 * is involved, unlike getMessage.
	 */
	public static void setErrorMessage(Artifact artifact, String[] args) {
		 CxVector replacement = new CxVector(args.length);
		 replacement.addAll(Arrays.asList(args));
		 String message = CxContext.msgs.getMsg(artifact.getErrorCode(),
			 replacement);
		
		 artifact.setErrorMessage(message);
		 logMessage(message);
	}

	public static String getMessage(int msgKey, int sev, String arg0) {
		return getMessage(msgKey, sev, new String[] { arg0 });
	}
	
	public static String getMessage(int msgKey, int sev, String arg0, String arg1) {
		return getMessage(msgKey, sev, new String[] { arg0, arg1 });
	}
	 
	public static String getMessage(int msgKey, int sev, 
		String arg0, String arg1, String arg2) {
		return getMessage(msgKey, sev, new String[] { arg0, arg1, arg2 });
	}

	/**
	 * Static counterpart of getServerMessage, usable without a report instance.
	 */
	public static String getMessage(int msgKey, int sev, String[] args) {
		CxVector replacement = new CxVector(Arrays.asList(args));
		return CxContext.msgs.generateMsg(msgKey, sev, replacement).getMsg();
	}

	public void addError(Artifact error) {
		addMessage(error, 6);
	}

	/**
	 * Adds a result artifact with its text generated at severity 6 and no arguments; the report's
	 * current key and severity stay as they were.
	 */
	public void addServerError(int messageCode) {
		Artifact error = new Artifact("server", "repos");
		error.setErrorMessage(getMessage(messageCode, 6, new String[]{}));
		error.setErrorCode(messageCode);
		addResultMessage(error);
	}

	public void addServerError(int messageCode, CxExceptionObject exc) {
		Artifact error = new Artifact("server", "repos");
		error.setErrorCode(messageCode);
		// The text comes from the exception object instead of from the message catalog.
		addMessage(error, exc.getMsg());
	}

	public void addServerMessage(int messageCode, int severity) {	
		Artifact warning = new Artifact("server", "repos");
		warning.setErrorCode(messageCode);
		addMessage(warning, severity);
	}

	/**
	 * The artifact's component type and name become the two replacement arguments of the message
	 * generated for its error code.
	 */
	public void addMessage(Artifact error, int severity) {
		addMessage(error, 
			getMessage(
				error.getErrorCode(), 
				severity, 
				error.getComponentType(),
				error.getComponentName()));
	}
	
	public void addMessage(Artifact error, String errorMsg) {	
		error.setErrorMessage(errorMsg);
		addResultMessage(error);
	}
    
	private void addResultMessage(Artifact error) {
		results.add(error);
		logMessage(error.getErrorMessage());
	}
	
	private static void logMessage(String msg) {
		CxContext.log.logMsg(msg);
	}
	
	/**
	 * Depends only on the last severity that was set; artifacts in the results list do not affect
	 * the outcome.
	 */
	public boolean isSuccess() {
		switch (severity) {
			case 1 :
			case 4 :
			case 5 :
				return true;
			default :
				return false;
		}
	}
	
}
