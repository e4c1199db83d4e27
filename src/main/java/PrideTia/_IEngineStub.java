/*
 * Client-side proxy for the engine object. Each IEngine operation is sent either as a CORBA
 * request or, when the ORB reports a colocated servant, as a direct Java call on that servant.
 * Every method loops until it finishes. The remote branch opens a request by operation name,
 * writes the arguments in order, invokes, decodes the reply and releases it. The local branch
 * borrows the servant through _servant_preinvoke and returns it in _servant_postinvoke. Declared
 * user exceptions are rebuilt by their helper, and any other user exception id becomes CORBA
 * UNKNOWN. A RemarshalException or a null ServantObject restarts the loop.
 */
package PrideTia;

import IdlTestStubs.IconnectionCache;
import IdlTestStubs.IconnectionCacheHelper;
import IdlTestStubs.ItIProcessTestDriver;
import IdlTestStubs.ItIProcessTestDriverHelper;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

// Client stub of IEngine: marshals each operation as IEnginePOA._invoke reads it.
public class _IEngineStub extends org.omg.CORBA.portable.ObjectImpl implements IEngine
{
  /**
   * Every _servant_preinvoke call passes this expected type, so the ORB can match the colocated
   * servant against IEngineOperations before a local branch casts to it.
   */
  public static final Class _opsClass = IEngineOperations.class;

  /**
   * The single repository id that this proxy reports through _ids.
   */
  private static String[] __ids = {
    "IDL:PrideTia/IEngine:1.0"};

  /**
   * Returns a fresh copy, so no caller can change the shared static array that every instance of
   * this stub reads.
   */
  public String[] _ids()
  {
    return __ids.clone();
  }

  /**
   * A round trip with no arguments and no result. A normal return only shows that a reply came
   * back, and the method declares no user exception.
   */
  public void testAlive()
  {
    // Loops until a branch returns or throws. Only a RemarshalException or a null ServantObject
    // sends control back here.
    while (true)
    {
      // The path is chosen again on each pass, so a retry after a remarshal or a refused local
      // call rechecks colocation.
      if (!_is_local())
      {
        // Starts as null so the finally block can release the reply even when _request or _invoke
        // throws before any reply exists.
        InputStream _is = null;
        try
        {
          // Passing true asks for a reply, which makes this a two-way call that _invoke waits on.
          OutputStream _os = _request("testAlive", true);
          // Sends the request and blocks until the reply arrives. A user exception from the server
          // arrives as ApplicationException, and an ORB request to resend arrives as
          // RemarshalException.
          _is = _invoke(_os);
          return;
        }
        catch (ApplicationException _ex)
        {
          // Takes the repository id of the user exception that the server raised, the only value
          // this branch uses to decide what to throw.
          String _id = _ex.getId();
          // testAlive declares no user exception, so any id, including a PrideTia one, is reported
          // as CORBA UNKNOWN with the id appended to its message.
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          // The ORB asked for the request to be marshaled again. The finally block releases the
          // current reply before the next pass builds a fresh request.
          continue;
        }
        finally
        {
          // Returns the reply stream to the ORB on every exit: normal return, UNKNOWN, a rebuilt
          // user exception or a retry. _is can still be null here when _invoke threw.
          _releaseReply(_is);
        }
      }
      else
      {
        // Asks the ORB for the colocated servant, passing the same operation name the remote
        // branch would send.
        ServantObject _so = _servant_preinvoke("testAlive", _opsClass);
        // A null result means the servant can't be used for this call. The loop starts over and
        // asks _is_local() again rather than calling anything.
        if (_so == null)
          continue;
        // The cast relies on the ORB having matched the servant against _opsClass in preinvoke.
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          // A direct Java call with nothing marshaled. Any exception the servant throws reaches
          // the caller once the finally block has run.
          _localServant.testAlive();
          return;
        }
        finally
        {
          // Each non-null preinvoke result must be paired with this call, so it sits in finally
          // and runs whether the servant returns or throws.
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Returns the engine's version as a string. The remote branch decodes it with read_string, and
   * the local branch returns whatever string the servant gives.
   */
  public String IgetServerVersion()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          // No arguments follow, so the request body is empty apart from what the ORB adds itself.
          OutputStream _os = _request("IgetServerVersion", true);
          _is = _invoke(_os);
          // The string is read inside try, before finally releases the stream it comes from.
          return _is.read_string();
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // No user exception is declared here, so every id received becomes UNKNOWN.
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        // Falls back to the loop when the servant is refused, and there is no timeout or retry
        // limit around it.
        ServantObject _so = _servant_preinvoke("IgetServerVersion", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetServerVersion();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Returns the engine's running objects as an array of references. The reply holds a 32-bit count
   * followed by that many references, each rebuilt as an _IInterchangeObjectStub.
   */
  public IInterchangeObject[] IfindRunningObjects()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IfindRunningObjects", true);
          _is = _invoke(_os);
          // Example: a reply with count 3 gives a three-element array read in order, and count 0
          // gives an empty array rather than null.
          return IInterchangeObjArrayHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // Any user exception becomes UNKNOWN, because this operation declares none.
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IfindRunningObjects", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          // Locally the servant's own array comes back, with no count or per-element reads
          // involved.
          return _localServant.IfindRunningObjects();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends one string and expects an empty reply. The only user exception it maps back is
   * ICxServerError.
   */
  public void IobjectIsUpdated(String objectName) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IobjectIsUpdated", true);
          // The object name is the sole argument, and it is written before _invoke so it makes up
          // the whole request body.
          _os.write_string(objectName);
          _is = _invoke(_os);
          return;
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // Compares the id with ICxServerError's id, and a match rebuilds that exception from the
          // exception stream and throws it. Example: an id equal to ICwServerExceptionHelper.id()
          // does not match, so the caller receives UNKNOWN instead.
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          // Reached only when the id differs from ICxServerError's, because the throw above leaves
          // the method on a match.
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IobjectIsUpdated", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          // The servant may throw ICxServerError itself, and that reaches the caller directly
          // without passing through the helper.
          _localServant.IobjectIsUpdated(objectName);
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Looks up one object by name. The reply holds a single reference that IInterchangeObjectHelper
   * unmarshals as an _IInterchangeObjectStub.
   */
  public IInterchangeObject IgetInterchangeObject(String objectName) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetInterchangeObject", true);
          // The name is written as a CORBA string and is the only argument.
          _os.write_string(objectName);
          _is = _invoke(_os);
          return IInterchangeObjectHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // An ICxServerError id is turned back into that exception, and every other id becomes
          // UNKNOWN.
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetInterchangeObject", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          // Locally the servant's return value is handed back with no unmarshaling.
          return _localServant.IgetInterchangeObject(objectName);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Passes a path string to the engine and returns once the reply arrives. Nothing is read from
   * the reply.
   */
  public void Iload(String pathToLoadFile) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("Iload", true);
          // The path goes out as a plain CORBA string, and this method neither checks nor changes
          // it.
          _os.write_string(pathToLoadFile);
          _is = _invoke(_os);
          return;
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // Only ICxServerError is rebuilt here. ICwServerException, which other operations in
          // this stub declare, would become UNKNOWN if Iload received it.
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("Iload", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          // Locally the same path string is passed straight to the servant's Iload.
          _localServant.Iload(pathToLoadFile);
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Same shape as Iload: one string out, an empty reply, and ICxServerError as the only mapped
   * user exception.
   */
  public void Iunload(String objectName) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("Iunload", true);
          // The object name is written as the only request argument.
          _os.write_string(objectName);
          _is = _invoke(_os);
          return;
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // A match throws the rebuilt ICxServerError, and anything else becomes UNKNOWN.
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("Iunload", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          _localServant.Iunload(objectName);
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Writes two strings in order, userName then password, and reads back a session reference
   * through IReposSessionHelper.
   */
  public IReposSession IgetRepositorySession(String userName, String password) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetRepositorySession", true);
          _os.write_string(userName);
          // Strings carry no names on the wire, so this write must stay second. Swapping it with
          // the one above would give the server the two values in each other's places.
          _os.write_string(password);
          _is = _invoke(_os);
          return IReposSessionHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // Maps ICxServerError only. IgetBusObjSpecSession sends the same two arguments but maps
          // ICwServerException instead.
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetRepositorySession", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          // The local branch passes both strings to the servant in the same order.
          return _localServant.IgetRepositorySession(userName, password);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends the same two-string request as IgetRepositorySession, but reads the reply as an
   * IBusObjSpecSession reference, and its declared failure is ICwServerException.
   */
  public IBusObjSpecSession IgetBusObjSpecSession(String userName, String password) throws ICwServerException
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetBusObjSpecSession", true);
          _os.write_string(userName);
          // This must follow userName, so the server receives the two strings in parameter order.
          _os.write_string(password);
          _is = _invoke(_os);
          return IBusObjSpecSessionHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // A matching id is rebuilt by ICwServerExceptionHelper.read, which skips the id string
          // and then fills the message and the three int codes.
          if (_id.equals(ICwServerExceptionHelper.id()))
            throw ICwServerExceptionHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetBusObjSpecSession", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetBusObjSpecSession(userName, password);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * A two-string request that returns an IRelationshipServices reference, with ICwServerException
   * as its declared failure.
   */
  public IRelationshipServices IgetRelationshipServices(String userName, String password) throws ICwServerException
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetRelationshipServices", true);
          _os.write_string(userName);
          _os.write_string(password);
          _is = _invoke(_os);
          // The reply is a single reference, which IRelationshipServicesHelper unmarshals as an
          // _IRelationshipServicesStub.
          return IRelationshipServicesHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // Example: a server that raises ICwServerException with message "x" and codes 1, 2 and 3
          // reaches the caller as that exception with those four fields set.
          if (_id.equals(ICwServerExceptionHelper.id()))
            throw ICwServerExceptionHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetRelationshipServices", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetRelationshipServices(userName, password);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Takes no arguments. The reply carries one IUtilityService reference, and ICxServerError is the
   * declared failure.
   */
  public IUtilityService IgetUtilityService() throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          // Nothing is written between _request and _invoke, because this operation has no
          // parameters.
          OutputStream _os = _request("IgetUtilityService", true);
          _is = _invoke(_os);
          return IUtilityServiceHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // Rebuilds ICxServerError when the ids match, and otherwise falls through to UNKNOWN.
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetUtilityService", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetUtilityService();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Takes no arguments and returns an ITracingEnumeration reference rather than an array.
   * ITracingEnumerationHelper decodes it.
   */
  public ITracingEnumeration IgetAllTraceObjects() throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetAllTraceObjects", true);
          _is = _invoke(_os);
          // One reference is read, and the enumeration's contents are not fetched by this call.
          return ITracingEnumerationHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetAllTraceObjects", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetAllTraceObjects();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Writes collabObject and then instanceIID, and returns the IInterchangeTraceInfo reference held
   * in the reply.
   */
  public IInterchangeTraceInfo IgetTraceObject(String collabObject, String instanceIID) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetTraceObject", true);
          _os.write_string(collabObject);
          // The second string follows the first, and the local branch passes both to the servant
          // in the same order.
          _os.write_string(instanceIID);
          _is = _invoke(_os);
          return IInterchangeTraceInfoHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // A failure raised as ICxServerError comes back as that type, and any other user
          // exception becomes UNKNOWN.
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetTraceObject", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetTraceObject(collabObject, instanceIID);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends a collaboration name and reads back an ICollaboration reference through
   * ICollaborationHelper. ICxServerError is the mapped failure.
   */
  public ICollaboration IloadCollaboration(String collabName) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IloadCollaboration", true);
          _os.write_string(collabName);
          _is = _invoke(_os);
          // The returned value is an _ICollaborationStub built from the reply's object reference.
          return ICollaborationHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IloadCollaboration", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IloadCollaboration(collabName);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * The request body, reply decoding and exception mapping all match IloadCollaboration, so only
   * the operation name tells the server which method to run.
   */
  public ICollaboration IgetCollaboration(String collabName) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          // This operation name is the one thing on the wire that sets this call apart from
          // IloadCollaboration.
          OutputStream _os = _request("IgetCollaboration", true);
          _os.write_string(collabName);
          _is = _invoke(_os);
          return ICollaborationHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetCollaboration", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetCollaboration(collabName);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends one string and returns an IRunTimeEntity reference, with ICxServerError as the declared
   * failure.
   */
  public IRunTimeEntity IgetRunTimeEntity(String entityName) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetRunTimeEntity", true);
          _os.write_string(entityName);
          _is = _invoke(_os);
          // IRunTimeEntityHelper.read builds an _IRunTimeEntityStub from the reply.
          return IRunTimeEntityHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetRunTimeEntity", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetRunTimeEntity(entityName);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends a connector name and rebuilds the returned IConnector reference as an _IConnectorStub.
   * ICxServerError is the mapped failure.
   */
  public IConnector IgetConnector(String aConnectorArgName) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetConnector", true);
          // The single argument is written as a CORBA string.
          _os.write_string(aConnectorArgName);
          _is = _invoke(_os);
          return IConnectorHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetConnector", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetConnector(aConnectorArgName);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Takes no arguments and returns an IDomainStateManager reference, decoded as an
   * _IDomainStateManagerStub.
   */
  public IDomainStateManager IgetDomainStateManager() throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetDomainStateManager", true);
          _is = _invoke(_os);
          return IDomainStateManagerHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // An ICxServerError id is rebuilt and thrown, and others become UNKNOWN.
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetDomainStateManager", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetDomainStateManager();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Takes no arguments and returns an IMonitorManager reference. ICxServerError is the mapped
   * failure.
   */
  public IMonitorManager IgetMonitorManager() throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetMonitorManager", true);
          _is = _invoke(_os);
          // IMonitorManagerHelper.read gives back an _IMonitorManagerStub.
          return IMonitorManagerHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetMonitorManager", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetMonitorManager();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * A two-string request like the session getters above. It returns an ITransportSession reference
   * and declares ICwServerException.
   */
  public ITransportSession IgetSOAPSession(String userName, String password) throws ICwServerException
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetSOAPSession", true);
          _os.write_string(userName);
          _os.write_string(password);
          _is = _invoke(_os);
          // ITransportSessionHelper.read already returns the stub type, so this result needs no
          // narrow call.
          return ITransportSessionHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // Maps ICwServerException and not ICxServerError, which differs from most operations in
          // this stub.
          if (_id.equals(ICwServerExceptionHelper.id()))
            throw ICwServerExceptionHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetSOAPSession", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetSOAPSession(userName, password);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Takes an object reference and a flag. The reference goes first through
   * ICollaborationHelper.write, the boolean follows, and the reply is empty.
   */
  public void IunloadCollaboration(ICollaboration objectToUnload, boolean allowUnloadAnyway) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IunloadCollaboration", true);
          // Written with write_Object, so an object reference travels rather than the
          // collaboration's state.
          ICollaborationHelper.write(_os, objectToUnload);
          // The boolean comes after the reference, and the receiving side must read the two in
          // that same order.
          _os.write_boolean(allowUnloadAnyway);
          _is = _invoke(_os);
          return;
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // A failure to unload comes back as ICxServerError when the ids match, and any other id
          // becomes UNKNOWN.
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IunloadCollaboration", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          // Locally the servant receives the very ICollaboration instance that the caller passed
          // in.
          _localServant.IunloadCollaboration(objectToUnload, allowUnloadAnyway);
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Takes no arguments and returns an IStringEnumeration reference through
   * IStringEnumerationHelper. ICxServerError is the mapped failure.
   */
  public IStringEnumeration IgetCollaborations() throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetCollaborations", true);
          _is = _invoke(_os);
          // The reply holds one enumeration reference, not the strings themselves.
          return IStringEnumerationHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetCollaborations", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetCollaborations();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Takes no arguments and returns an ISubmission reference decoded as an _ISubmissionStub.
   */
  public ISubmission IgetSubmissionManager() throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetSubmissionManager", true);
          _is = _invoke(_os);
          return ISubmissionHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // ICxServerError is rebuilt, and any other user exception becomes UNKNOWN.
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetSubmissionManager", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetSubmissionManager();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Takes no arguments and returns an ICxConfig reference. It maps ICwServerException rather than
   * ICxServerError.
   */
  public ICxConfig IgetCxConfig() throws ICwServerException
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetCxConfig", true);
          _is = _invoke(_os);
          // ICxConfigHelper.read turns the reply's reference into an _ICxConfigStub.
          return ICxConfigHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          if (_id.equals(ICwServerExceptionHelper.id()))
            throw ICwServerExceptionHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetCxConfig", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetCxConfig();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Takes no arguments and returns an ICxFlowTracing reference, with ICwServerException as its
   * failure type.
   */
  public ICxFlowTracing IgetFlowTracing() throws ICwServerException
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetFlowTracing", true);
          _is = _invoke(_os);
          return ICxFlowTracingHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // A matching id is rebuilt as ICwServerException with its message and three codes.
          if (_id.equals(ICwServerExceptionHelper.id()))
            throw ICwServerExceptionHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetFlowTracing", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetFlowTracing();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Takes no arguments and returns an IMapService reference, with ICxServerError as the declared
   * failure.
   */
  public IMapService IgetMapService() throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetMapService", true);
          _is = _invoke(_os);
          // IMapServiceHelper.read yields an _IMapServiceStub.
          return IMapServiceHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetMapService", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetMapService();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * A two-way call with no arguments and no result. The caller waits for the reply even though
   * nothing is read from it, and any user exception becomes UNKNOWN.
   */
  public void IshutdownGraceful()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          // Because true is passed, the call does not return until a reply or an exception
          // arrives.
          OutputStream _os = _request("IshutdownGraceful", true);
          _is = _invoke(_os);
          return;
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IshutdownGraceful", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          // Locally the servant method runs on the caller's thread before this method returns.
          _localServant.IshutdownGraceful();
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Has the same request shape as IshutdownGraceful under a different operation name: no
   * arguments, an empty reply, and no declared user exception.
   */
  public void IshutdownImmediate()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          // The operation name alone distinguishes this request from IshutdownGraceful.
          OutputStream _os = _request("IshutdownImmediate", true);
          _is = _invoke(_os);
          return;
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IshutdownImmediate", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          _localServant.IshutdownImmediate();
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Returns the boolean that read_boolean decodes from the reply, and declares no user exception.
   */
  public boolean IshutdownComplete()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IshutdownComplete", true);
          _is = _invoke(_os);
          // The value is read before finally releases the stream.
          return _is.read_boolean();
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IshutdownComplete", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IshutdownComplete();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Returns a boolean from the reply. System exceptions from _invoke are not caught here, so this
   * method never turns a failed call into false.
   */
  public boolean IserverUp()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IserverUp", true);
          _is = _invoke(_os);
          // The only path to a return value is this read or the servant's own result.
          return _is.read_boolean();
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IserverUp", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IserverUp();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends a controller name and returns an IControllerWrapper reference, with ICxServerError as
   * the declared failure.
   */
  public IControllerWrapper IgetConnController(String connControllerName) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetConnController", true);
          _os.write_string(connControllerName);
          _is = _invoke(_os);
          // IControllerWrapperHelper.read builds an _IControllerWrapperStub from the reply.
          return IControllerWrapperHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetConnController", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetConnController(connControllerName);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Returns a 64-bit integer. read_longlong decodes a CORBA long long into a Java long, unlike the
   * read_long used for the 32-bit int fields in the exception helpers.
   */
  public long IfreeMemory()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IfreeMemory", true);
          _is = _invoke(_os);
          // Reading this with read_long instead would take only four of the eight bytes the reply
          // holds for the value.
          return _is.read_longlong();
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IfreeMemory", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IfreeMemory();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Uses the same 64-bit decoding as IfreeMemory under its own operation name, and declares no
   * user exception.
   */
  public long ItotalMemory()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("ItotalMemory", true);
          _is = _invoke(_os);
          return _is.read_longlong();
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("ItotalMemory", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.ItotalMemory();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Returns a string read with read_string, which this stub does not parse.
   */
  public String Iuptime()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("Iuptime", true);
          _is = _invoke(_os);
          return _is.read_string();
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("Iuptime", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.Iuptime();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Returns a CORBA string from the reply. No user exception is declared.
   */
  public String IgetLocale()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetLocale", true);
          _is = _invoke(_os);
          return _is.read_string();
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetLocale", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetLocale();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Returns a CORBA string, and any user exception the server raises becomes UNKNOWN.
   */
  public String IgetConfiguredMessaging()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetConfiguredMessaging", true);
          _is = _invoke(_os);
          return _is.read_string();
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetConfiguredMessaging", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetConfiguredMessaging();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Returns a reference whose type comes from the IdlTestStubs package and is decoded by that
   * package's helper. No user exception is declared.
   */
  public ItIProcessTestDriver ItIgetProcessTestDriver()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("ItIgetProcessTestDriver", true);
          _is = _invoke(_os);
          // ItIProcessTestDriverHelper reads the reference from the reply before the stream is
          // released.
          return ItIProcessTestDriverHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("ItIgetProcessTestDriver", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.ItIgetProcessTestDriver();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Returns an IconnectionCache reference from IdlTestStubs through IconnectionCacheHelper, and
   * any user exception becomes UNKNOWN.
   */
  public IconnectionCache IgetConnectionCache()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetConnectionCache", true);
          _is = _invoke(_os);
          return IconnectionCacheHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetConnectionCache", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetConnectionCache();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Takes no arguments and returns an IBOFormatter reference through IBOFormatterHelper.
   * ICxServerError is the mapped failure.
   */
  public IBOFormatter IgetBOFormatter() throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetBOFormatter", true);
          _is = _invoke(_os);
          return IBOFormatterHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // A matching ICxServerError id is rebuilt and thrown, and other ids fall through to
          // UNKNOWN.
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetBOFormatter", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetBOFormatter();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends a client name and reads back an IBenchCoordinator reference as an
   * _IBenchCoordinatorStub. ICwServerException is the mapped failure.
   */
  public IBenchCoordinator IgetBenchCoordinator(String clientName) throws ICwServerException
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetBenchCoordinator", true);
          // The client name is the only argument, written as a CORBA string.
          _os.write_string(clientName);
          _is = _invoke(_os);
          return IBenchCoordinatorHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // A match rebuilds ICwServerException, and every other id becomes UNKNOWN.
          if (_id.equals(ICwServerExceptionHelper.id()))
            throw ICwServerExceptionHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("IgetBenchCoordinator", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.IgetBenchCoordinator(clientName);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends one string and returns the string held in the reply, with both carried as CORBA strings.
   * ICxServerError is the mapped failure.
   */
  public String ISOAPRequest(String stringBuff) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("ISOAPRequest", true);
          // The whole request text goes out as one CORBA string argument.
          _os.write_string(stringBuff);
          _is = _invoke(_os);
          // The reply's single string is the result, and the stub does not inspect it.
          return _is.read_string();
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("ISOAPRequest", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          return _localServant.ISOAPRequest(stringBuff);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * The byte-array counterpart of ISOAPRequest. The request and the reply each carry an octet
   * sequence, which is a 32-bit length followed by the bytes.
   */
  public byte[] ISOAPRequestBlob(byte[] blob) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("ISOAPRequestBlob", true);
          // IByteArrayHelper.write sends a null blob as a zero-length sequence. Example: a 5-byte
          // blob goes out as the length 5 followed by those 5 octets.
          IByteArrayHelper.write(_os, blob);
          _is = _invoke(_os);
          // The reply is read into a new array sized from its length prefix, so a zero length
          // gives an empty array, never null.
          return IByteArrayHelper.read(_is);
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // ICxServerError is rebuilt from the exception stream, and any other id becomes UNKNOWN.
          if (_id.equals(ICxServerErrorHelper.id()))
            throw ICxServerErrorHelper.read(_ex.getInputStream());
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          continue;
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke("ISOAPRequestBlob", _opsClass);
        if (_so == null)
          continue;
        IEngineOperations _localServant = (IEngineOperations) _so.servant;
        try
        {
          // The local branch passes the caller's array to the servant as is, null included. A null
          // blob therefore reaches a colocated servant as null but a remote one as an empty
          // sequence.
          return _localServant.ISOAPRequestBlob(blob);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }
}
