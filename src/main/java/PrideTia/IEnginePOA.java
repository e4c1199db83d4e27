/*
 * Receives remote calls on the engine interface and routes each to the matching IEngineOperations
 * method that a concrete subclass implements. The ORB calls the instance _invoke with the
 * operation name, which is looked up in a static table of index pairs built once when the class
 * loads and afterwards only read. The static _invoke then unmarshals the arguments from the
 * request stream in parameter order, calls the operation, and writes either the result into a
 * normal reply or a declared exception into an exception reply. _all_interfaces and the two _this
 * methods give the ORB this servant's repository id and a typed IEngine reference.
 */
package PrideTia;

import IdlTestStubs.IconnectionCache;
import IdlTestStubs.IconnectionCacheHelper;
import IdlTestStubs.ItIProcessTestDriver;
import IdlTestStubs.ItIProcessTestDriverHelper;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
	    This interface allows a client process on the engine to
	    initiate processing and enter the main loop. 
	**/
public abstract class IEnginePOA extends Servant
 implements InvokeHandler, IEngineOperations
{

  // Each entry maps an operation name to {interface index, operation index}
  private static Dictionary _methods = new Hashtable ();
  /**
   * Fills the dispatch table with 42 entries. The second number in each pair must equal the case
   * label in the static _invoke that handles that operation, and the first must be 0, because that
   * is the only interface index the instance _invoke accepts.
   */
  static
  {
    // Keys are matched exactly against the operation name carried by the request, so a change in
    // spelling or case makes that call fail with BAD_OPERATION. For example, a request named
    // "Iload" finds {0, 5} and runs case 5.
    _methods.put("testAlive", new int[] {0, 0});
    _methods.put("IgetServerVersion", new int[] {0, 1});
    _methods.put("IfindRunningObjects", new int[] {0, 2});
    _methods.put("IobjectIsUpdated", new int[] {0, 3});
    _methods.put("IgetInterchangeObject", new int[] {0, 4});
    _methods.put("Iload", new int[] {0, 5});
    _methods.put("Iunload", new int[] {0, 6});
    _methods.put("IgetRepositorySession", new int[] {0, 7});
    _methods.put("IgetBusObjSpecSession", new int[] {0, 8});
    _methods.put("IgetRelationshipServices", new int[] {0, 9});
    _methods.put("IgetUtilityService", new int[] {0, 10});
    _methods.put("IgetAllTraceObjects", new int[] {0, 11});
    _methods.put("IgetTraceObject", new int[] {0, 12});
    _methods.put("IloadCollaboration", new int[] {0, 13});
    _methods.put("IgetCollaboration", new int[] {0, 14});
    _methods.put("IgetRunTimeEntity", new int[] {0, 15});
    _methods.put("IgetConnector", new int[] {0, 16});
    _methods.put("IgetDomainStateManager", new int[] {0, 17});
    _methods.put("IgetMonitorManager", new int[] {0, 18});
    _methods.put("IgetSOAPSession", new int[] {0, 19});
    _methods.put("IunloadCollaboration", new int[] {0, 20});
    _methods.put("IgetCollaborations", new int[] {0, 21});
    _methods.put("IgetSubmissionManager", new int[] {0, 22});
    _methods.put("IgetCxConfig", new int[] {0, 23});
    _methods.put("IgetFlowTracing", new int[] {0, 24});
    _methods.put("IgetMapService", new int[] {0, 25});
    _methods.put("IshutdownGraceful", new int[] {0, 26});
    _methods.put("IshutdownImmediate", new int[] {0, 27});
    _methods.put("IshutdownComplete", new int[] {0, 28});
    _methods.put("IserverUp", new int[] {0, 29});
    _methods.put("IgetConnController", new int[] {0, 30});
    _methods.put("IfreeMemory", new int[] {0, 31});
    _methods.put("ItotalMemory", new int[] {0, 32});
    _methods.put("Iuptime", new int[] {0, 33});
    _methods.put("IgetLocale", new int[] {0, 34});
    _methods.put("IgetConfiguredMessaging", new int[] {0, 35});
    _methods.put("ItIgetProcessTestDriver", new int[] {0, 36});
    _methods.put("IgetConnectionCache", new int[] {0, 37});
    _methods.put("IgetBOFormatter", new int[] {0, 38});
    _methods.put("IgetBenchCoordinator", new int[] {0, 39});
    // ISOAPRequest and ISOAPRequestBlob are separate keys with separate indices, so the string and
    // byte-sequence forms of the request never share a case.
    _methods.put("ISOAPRequest", new int[] {0, 40});
    _methods.put("ISOAPRequestBlob", new int[] {0, 41});
  }

  /**
   * Entry point the ORB uses for every incoming request on this servant. It passes this as the
   * operations object, so the calls land on the subclass's implementations.
   */
  public OutputStream _invoke (String $method,
				InputStream in,
				ResponseHandler $rh)
  {
    // Hashtable.get returns null for a name that is not in the table, which is turned into the
    // CORBA system exception BAD_OPERATION rather than a user exception.
    int[] __method = (int[])_methods.get ($method);
    if (__method == null)
      throw new BAD_OPERATION ();

    // Picks the interface by the first index. Every entry in the table uses 0, so with the table
    // as it is the default branch is reached only if an entry with another first index is added.
    switch (__method[0])
    {
       case 0:
         return _invoke (this, __method[1], in, $rh);

       default:
         throw new BAD_OPERATION ();
    }
  } // _invoke

  /**
   * Static so that it can serve any IEngineOperations object, not just a subclass of this class.
   * Each case follows the same order: read the arguments, call the operation, then create the
   * reply. Because the reply is created only after the call returns, a declared exception still
   * leads to an exception reply with nothing already written. Exceptions that an operation does
   * not declare, and errors raised while reading arguments, are not caught here and propagate to
   * the ORB.
   */
  public static OutputStream _invoke (IEngineOperations operations,
				int __method,
				InputStream in,
				ResponseHandler $rh)
  {
    // Each case either assigns out before its break or throws, so this method never returns null.
    OutputStream out = null;

    switch (__method)
    {
       // A void operation with no arguments: the reply carries no body and just confirms that the
       // call completed.
       case 0:  // PrideTia/IEngine/testAlive
       {
         operations.testAlive ();
         out = $rh.createReply();
         break;
       }

       // The result is written only after createReply, because the reply stream does not exist
       // until then.
       case 1:  // PrideTia/IEngine/IgetServerVersion
       {
         String $result = null;
         $result = operations.IgetServerVersion ();
         out = $rh.createReply();
         out.write_string ($result);
         break;
       }

       case 2:  // PrideTia/IEngine/IfindRunningObjects
       {
         // The array is marshalled through its helper, which writes the whole sequence into the
         // reply body.
         IInterchangeObject $result[] = null;
         $result = operations.IfindRunningObjects ();
         out = $rh.createReply();
         IInterchangeObjArrayHelper.write (out, $result);
         break;
       }

       case 3:  // PrideTia/IEngine/IobjectIsUpdated
       {
         // The try also covers reading the argument, but only ICxServerError is caught, so it
         // handles just the exception that the operation declares.
         try {
           String objectName = in.read_string ();
           operations.IobjectIsUpdated (objectName);
           out = $rh.createReply();
         } catch (ICxServerError $ex) {
           // The exception is written into an exception reply through its helper so that the
           // client can read it back and raise it as the same declared type.
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 4:  // PrideTia/IEngine/IgetInterchangeObject
       {
         try {
           String objectName = in.read_string ();
           IInterchangeObject $result = null;
           $result = operations.IgetInterchangeObject (objectName);
           out = $rh.createReply();
           IInterchangeObjectHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 5:  // PrideTia/IEngine/Iload
       {
         try {
           String pathToLoadFile = in.read_string ();
           operations.Iload (pathToLoadFile);
           out = $rh.createReply();
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 6:  // PrideTia/IEngine/Iunload
       {
         try {
           String objectName = in.read_string ();
           operations.Iunload (objectName);
           out = $rh.createReply();
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 7:  // PrideTia/IEngine/IgetRepositorySession
       {
         try {
           // The two strings are read in the order the client wrote them, userName first and then
           // password. Swapping these reads would pass each value in the other's place.
           String userName = in.read_string ();
           String password = in.read_string ();
           IReposSession $result = null;
           $result = operations.IgetRepositorySession (userName, password);
           out = $rh.createReply();
           IReposSessionHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 8:  // PrideTia/IEngine/IgetBusObjSpecSession
       {
         try {
           String userName = in.read_string ();
           String password = in.read_string ();
           IBusObjSpecSession $result = null;
           $result = operations.IgetBusObjSpecSession (userName, password);
           out = $rh.createReply();
           IBusObjSpecSessionHelper.write (out, $result);
         } catch (ICwServerException $ex) {
           out = $rh.createExceptionReply ();
           ICwServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 9:  // PrideTia/IEngine/IgetRelationshipServices
       {
         try {
           String userName = in.read_string ();
           String password = in.read_string ();
           IRelationshipServices $result = null;
           $result = operations.IgetRelationshipServices (userName, password);
           out = $rh.createReply();
           IRelationshipServicesHelper.write (out, $result);
         } catch (ICwServerException $ex) {
           out = $rh.createExceptionReply ();
           ICwServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 10:  // PrideTia/IEngine/IgetUtilityService
       {
         try {
           IUtilityService $result = null;
           $result = operations.IgetUtilityService ();
           out = $rh.createReply();
           IUtilityServiceHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 11:  // PrideTia/IEngine/IgetAllTraceObjects
       {
         try {
           ITracingEnumeration $result = null;
           $result = operations.IgetAllTraceObjects ();
           out = $rh.createReply();
           ITracingEnumerationHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 12:  // PrideTia/IEngine/IgetTraceObject
       {
         try {
           // Arguments are read in declaration order, collabObject then instanceIID, matching the
           // parameters of IgetTraceObject.
           String collabObject = in.read_string ();
           String instanceIID = in.read_string ();
           IInterchangeTraceInfo $result = null;
           $result = operations.IgetTraceObject (collabObject, instanceIID);
           out = $rh.createReply();
           IInterchangeTraceInfoHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 13:  // PrideTia/IEngine/IloadCollaboration
       {
         try {
           String collabName = in.read_string ();
           ICollaboration $result = null;
           $result = operations.IloadCollaboration (collabName);
           out = $rh.createReply();
           ICollaborationHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 14:  // PrideTia/IEngine/IgetCollaboration
       {
         try {
           String collabName = in.read_string ();
           ICollaboration $result = null;
           $result = operations.IgetCollaboration (collabName);
           out = $rh.createReply();
           ICollaborationHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 15:  // PrideTia/IEngine/IgetRunTimeEntity
       {
         try {
           String entityName = in.read_string ();
           IRunTimeEntity $result = null;
           $result = operations.IgetRunTimeEntity (entityName);
           out = $rh.createReply();
           IRunTimeEntityHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 16:  // PrideTia/IEngine/IgetConnector
       {
         try {
           String aConnectorArgName = in.read_string ();
           IConnector $result = null;
           $result = operations.IgetConnector (aConnectorArgName);
           out = $rh.createReply();
           IConnectorHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 17:  // PrideTia/IEngine/IgetDomainStateManager
       {
         try {
           IDomainStateManager $result = null;
           $result = operations.IgetDomainStateManager ();
           out = $rh.createReply();
           IDomainStateManagerHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 18:  // PrideTia/IEngine/IgetMonitorManager
       {
         try {
           IMonitorManager $result = null;
           $result = operations.IgetMonitorManager ();
           out = $rh.createReply();
           IMonitorManagerHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 19:  // PrideTia/IEngine/IgetSOAPSession
       {
         try {
           String userName = in.read_string ();
           String password = in.read_string ();
           ITransportSession $result = null;
           $result = operations.IgetSOAPSession (userName, password);
           out = $rh.createReply();
           ITransportSessionHelper.write (out, $result);
         } catch (ICwServerException $ex) {
           out = $rh.createExceptionReply ();
           ICwServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 20:  // PrideTia/IEngine/IunloadCollaboration
       {
         try {
           // The collaboration reference is read through its helper before the boolean because the
           // parameters are marshalled in declaration order, and reading them in the other order
           // would read the wrong bytes.
           ICollaboration objectToUnload = ICollaborationHelper.read (in);
           boolean allowUnloadAnyway = in.read_boolean ();
           operations.IunloadCollaboration (objectToUnload, allowUnloadAnyway);
           out = $rh.createReply();
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 21:  // PrideTia/IEngine/IgetCollaborations
       {
         try {
           IStringEnumeration $result = null;
           $result = operations.IgetCollaborations ();
           out = $rh.createReply();
           IStringEnumerationHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 22:  // PrideTia/IEngine/IgetSubmissionManager
       {
         try {
           ISubmission $result = null;
           $result = operations.IgetSubmissionManager ();
           out = $rh.createReply();
           ISubmissionHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 23:  // PrideTia/IEngine/IgetCxConfig
       {
         try {
           ICxConfig $result = null;
           $result = operations.IgetCxConfig ();
           out = $rh.createReply();
           ICxConfigHelper.write (out, $result);
         } catch (ICwServerException $ex) {
           out = $rh.createExceptionReply ();
           ICwServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 24:  // PrideTia/IEngine/IgetFlowTracing
       {
         try {
           ICxFlowTracing $result = null;
           $result = operations.IgetFlowTracing ();
           out = $rh.createReply();
           ICxFlowTracingHelper.write (out, $result);
         } catch (ICwServerException $ex) {
           out = $rh.createExceptionReply ();
           ICwServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 25:  // PrideTia/IEngine/IgetMapService
       {
         try {
           IMapService $result = null;
           $result = operations.IgetMapService ();
           out = $rh.createReply();
           IMapServiceHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       // The shutdown operations declare no exceptions, so there is no try block, and the reply is
       // sent only after the implementation returns.
       case 26:  // PrideTia/IEngine/IshutdownGraceful
       {
         operations.IshutdownGraceful ();
         out = $rh.createReply();
         break;
       }

       case 27:  // PrideTia/IEngine/IshutdownImmediate
       {
         operations.IshutdownImmediate ();
         out = $rh.createReply();
         break;
       }

       case 28:  // PrideTia/IEngine/IshutdownComplete
       {
         // The default false is always replaced by the operation's return value before it is
         // written.
         boolean $result = false;
         $result = operations.IshutdownComplete ();
         out = $rh.createReply();
         out.write_boolean ($result);
         break;
       }

       case 29:  // PrideTia/IEngine/IserverUp
       {
         boolean $result = false;
         $result = operations.IserverUp ();
         out = $rh.createReply();
         out.write_boolean ($result);
         break;
       }

       case 30:  // PrideTia/IEngine/IgetConnController
       {
         try {
           String connControllerName = in.read_string ();
           IControllerWrapper $result = null;
           $result = operations.IgetConnController (connControllerName);
           out = $rh.createReply();
           IControllerWrapperHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 31:  // PrideTia/IEngine/IfreeMemory
       {
         // A Java long is written as a CORBA long long, which is 64 bits wide, so memory sizes
         // keep their full range on the wire.
         long $result = (long)0;
         $result = operations.IfreeMemory ();
         out = $rh.createReply();
         out.write_longlong ($result);
         break;
       }

       case 32:  // PrideTia/IEngine/ItotalMemory
       {
         long $result = (long)0;
         $result = operations.ItotalMemory ();
         out = $rh.createReply();
         out.write_longlong ($result);
         break;
       }

       case 33:  // PrideTia/IEngine/Iuptime
       {
         String $result = null;
         $result = operations.Iuptime ();
         out = $rh.createReply();
         out.write_string ($result);
         break;
       }

       case 34:  // PrideTia/IEngine/IgetLocale
       {
         String $result = null;
         $result = operations.IgetLocale ();
         out = $rh.createReply();
         out.write_string ($result);
         break;
       }

       case 35:  // PrideTia/IEngine/IgetConfiguredMessaging
       {
         String $result = null;
         $result = operations.IgetConfiguredMessaging ();
         out = $rh.createReply();
         out.write_string ($result);
         break;
       }

       // Like case 37, this returns a type from the IdlTestStubs package and declares no
       // exception, so its helper writes the result directly.
       case 36:  // PrideTia/IEngine/ItIgetProcessTestDriver
       {
         ItIProcessTestDriver $result = null;
         $result = operations.ItIgetProcessTestDriver ();
         out = $rh.createReply();
         ItIProcessTestDriverHelper.write (out, $result);
         break;
       }

       case 37:  // PrideTia/IEngine/IgetConnectionCache
       {
         IconnectionCache $result = null;
         $result = operations.IgetConnectionCache ();
         out = $rh.createReply();
         IconnectionCacheHelper.write (out, $result);
         break;
       }

       case 38:  // PrideTia/IEngine/IgetBOFormatter
       {
         try {
           IBOFormatter $result = null;
           $result = operations.IgetBOFormatter ();
           out = $rh.createReply();
           IBOFormatterHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 39:  // PrideTia/IEngine/IgetBenchCoordinator
       {
         try {
           // The client name is the only argument. A failure is reported as ICwServerException,
           // which matches the declaration of IgetBenchCoordinator.
           String clientName = in.read_string ();
           IBenchCoordinator $result = null;
           $result = operations.IgetBenchCoordinator (clientName);
           out = $rh.createReply();
           IBenchCoordinatorHelper.write (out, $result);
         } catch (ICwServerException $ex) {
           out = $rh.createExceptionReply ();
           ICwServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 40:  // PrideTia/IEngine/ISOAPRequest
       {
         try {
           String stringBuff = in.read_string ();
           String $result = null;
           $result = operations.ISOAPRequest (stringBuff);
           out = $rh.createReply();
           out.write_string ($result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       case 41:  // PrideTia/IEngine/ISOAPRequestBlob
       {
         try {
           // The request body arrives as a byte sequence read by IByteArrayHelper, and the result
           // is written back with the same helper, so both directions use one encoding.
           byte blob[] = null;
           blob = IByteArrayHelper.read (in);
           byte $result[] = null;
           $result = operations.ISOAPRequestBlob (blob);
           out = $rh.createReply();
           IByteArrayHelper.write (out, $result);
         } catch (ICxServerError $ex) {
           out = $rh.createExceptionReply ();
           ICxServerErrorHelper.write (out, $ex);
         }
         break;
       }

       // An index that has no case here ends in BAD_OPERATION. For example, a table entry of {0,
       // 42} with no case 42 would make every call to that name fail at this point.
       default:
         throw new BAD_OPERATION ();
    }

    return out;
  } // _invoke

  // Type-specific CORBA::Object operations
  private static String[] __ids = {
    "IDL:PrideTia/IEngine:1.0"};

  /**
   * Returns the same single-element array on every call, whatever poa and objectId are passed,
   * because this servant implements only the one interface.
   */
  public String[] _all_interfaces (POA poa, byte[] objectId)
  {
    return __ids;
  }

  /**
   * Gets the object reference for this servant from the servant's current context and narrows it
   * through IEngineHelper to the typed IEngine interface.
   */
  public IEngine _this() 
  {
    return IEngineHelper.narrow(
    super._this_object());
  }

  /**
   * Same as the method above, except that the reference is obtained through the given ORB.
   */
  public IEngine _this(ORB orb) 
  {
    return IEngineHelper.narrow(
    super._this_object(orb));
  }


} // class IEnginePOA
