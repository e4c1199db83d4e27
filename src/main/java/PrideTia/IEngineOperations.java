package PrideTia;

import IdlTestStubs.IconnectionCache;
import IdlTestStubs.ItIProcessTestDriver;

/**
	    This interface allows a client process on the engine to
	    initiate processing and enter the main loop. 
	**/
public interface IEngineOperations 
{
  /**
		This is Check point method to test alive relationship between 
		the client and server
	    **/
  void testAlive ();

  /**
		Get Server Version String
	    **/
  String IgetServerVersion ();

  /**
	    * Get an array of IInterchangeObjects representing objects running on
	    * the server.
	    *
	    **/
  PrideTia.IInterchangeObject[] IfindRunningObjects ();

  /**
	    * Update IObject
	    *
	    **/
  void IobjectIsUpdated (String objectName) throws ICxServerError;

  /**
	    * Get an InterchangeObject representing an object running on
	    * the server.
	    *
	    **/
  PrideTia.IInterchangeObject IgetInterchangeObject (String objectName)
      throws ICxServerError;

  /**
	    * Loads a data definition, business object, or message brokering file.
	    **/
  void Iload (String pathToLoadFile) throws ICxServerError;

  /**
	    This method unloads a data definition, business object, or message brokering file.
	    **/
  void Iunload (String objectName) throws ICxServerError;

  /**
	    * Gets a named Repository Session object from the session pool. 
	    *
	    **/
  PrideTia.IReposSession IgetRepositorySession (String userName, String password)
      throws ICxServerError;

  /**
	    * Gets a named BusObjSpecSession object from the session pool.
	    *
	    **/
  PrideTia.IBusObjSpecSession IgetBusObjSpecSession (String userName, String password)
      throws ICwServerException;

  /**
	    * Gets a named RelationshipServices object from the session pool.
	    *
	    **/
  PrideTia.IRelationshipServices IgetRelationshipServices (String userName, String password)
      throws ICwServerException;

  /**
	    * Gets a UtilityService object from the session pool.
	    **/
  PrideTia.IUtilityService IgetUtilityService () throws ICxServerError;

  /**
	   * Gets all trace objects.
	   **/
  PrideTia.ITracingEnumeration IgetAllTraceObjects () throws ICxServerError;

  /**
	    * Gets a named TraceObject.
	    *
	    **/
  PrideTia.IInterchangeTraceInfo IgetTraceObject (String collabObject, String instanceIID)
      throws ICxServerError;

  /**
	   * Loads a collaboration object into memory and returns a reference
	   * to the running object.
	   **/
  PrideTia.ICollaboration IloadCollaboration (String collabName)
      throws ICxServerError;

  /**
	   * Returns a currently loaded collaboration object.
	   **/
  PrideTia.ICollaboration IgetCollaboration (String collabName) throws ICxServerError;

  /**
	   * Returns an EXISTING runtime entity.
	   **/
  PrideTia.IRunTimeEntity IgetRunTimeEntity (String entityName) throws ICxServerError;

  /**
	    Get a reference to an existing Connector Object.
	    Returns a reference to an existing connector object.
	**/
  PrideTia.IConnector IgetConnector (String aConnectorArgName) throws ICxServerError;

  /**
	    Get a reference to the Domain State Manager object.  
	**/
  PrideTia.IDomainStateManager IgetDomainStateManager () throws ICxServerError;

  /**
	    Get a reference to the Monitor Manager object.  
	**/
  PrideTia.IMonitorManager IgetMonitorManager () throws ICxServerError;

  /**
	    Get a reference to a SOAP session object.  
	**/
  PrideTia.ITransportSession IgetSOAPSession (String userName, String password)
      throws ICwServerException;

  /**
	   * Unloads a Collaboration Object.
	   **/
  void IunloadCollaboration (PrideTia.ICollaboration objectToUnload, boolean allowUnloadAnyway)
      throws ICxServerError;

  /**
	   * Get an Enumeration of running Collaborations (named)
	   **/
  PrideTia.IStringEnumeration IgetCollaborations () throws ICxServerError;

  /**
	    * Gets a Submission object from the session pool.
	    **/
  PrideTia.ISubmission IgetSubmissionManager () throws ICxServerError;

  /**
	    Gets a reference to an ICxConfig object
	   **/
  PrideTia.ICxConfig IgetCxConfig () throws ICwServerException;

  /**
	    Gets a reference to ICxFlowTracing object
	   **/
  PrideTia.ICxFlowTracing IgetFlowTracing () throws ICwServerException;

  /**
	   * Get a reference to an IMapService interface.
	   **/
  PrideTia.IMapService IgetMapService () throws ICxServerError;

  /**
    This method shuts down the server gracefully.
    **/
  void IshutdownGraceful ();

  /**
    This method shuts down the server immediately.
    **/
  void IshutdownImmediate ();

  /**
    Returns a boolean indicating if server shutdown has been completed and valid
    after shutdowngraceful or shutdownimmediate called
    **/
  boolean IshutdownComplete ();

  /**
    Returns if server is up and running
    **/
  boolean IserverUp ();

  /**
	    This method searches for an existing connController object with the name passed in.
	    If the object is found, the connController object is returned.  If the object is
	    not found, an error is returned.
	    	**/
  PrideTia.IControllerWrapper IgetConnController (String connControllerName)
      throws ICxServerError;

  /**
	    This method returns the memory that the system has left
	    for allocation.
	    	**/
  long IfreeMemory ();

  /**
	    This method returns the total memory that the system has.
	    	**/
  long ItotalMemory ();

  /**
	    This method returns the amount of time this engine has been up
	    and running -- returns a "pretty written" String
	    	**/
  String Iuptime ();

  /**
	    This method returns the locale of this engine
	    	**/
  String IgetLocale ();

  /**
	    This method returns the messaging type of this engine
	    	**/
  String IgetConfiguredMessaging ();

  /**
	    This method returns the ProcessDriver tracker for this engine
	    	**/
  ItIProcessTestDriver ItIgetProcessTestDriver ();

  /**
	 * This method returns the platform CORBA ConnectionCache.
	 */
  IconnectionCache IgetConnectionCache ();

  /**
	    Gets a reference to an IBOFormatter object 
	   **/
  PrideTia.IBOFormatter IgetBOFormatter () throws ICxServerError;

  /**
	    Gets a reference to an IBenchCoordinator object 
	   **/
  PrideTia.IBenchCoordinator IgetBenchCoordinator (String clientName)
      throws ICwServerException;

  /**
	   * Allows a client to test the SOAP functionality of the server.
	   * Takes in SOAP XML as a string. Returns the result of the SOAP call 
	   **/
  String ISOAPRequest (String stringBuff) throws ICxServerError;

  /**
	   * Allows a client to test the SOAP functionality of the server.
	   * Takes in SOAP XML as a blob. Returns the result of the SOAP call 
	   **/
  byte[] ISOAPRequestBlob (byte[] blob) throws ICxServerError;
} // interface IEngineOperations
