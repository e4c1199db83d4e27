/*
 * Client-side proxy for an IReposConnector object. Each method takes one of two paths. When the
 * servant is in another process, the method writes its arguments into a CORBA request, sends it
 * and decodes the reply. When the servant is collocated, it calls the servant directly through
 * IReposConnectorOperations. Every method wraps this in the same endless loop: a
 * RemarshalException or a null preinvoke result restarts the call. A user exception in the reply
 * is rethrown as the method's declared ICwServerException or ICxServerError when the repository id
 * matches, and as UNKNOWN otherwise. Attribute accessors travel as _get_ and _set_ operations. The
 * only fields are static: the id array and the operations class.
 */
package PrideTia;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

// Client stub of IReposConnector: marshals each operation as IReposConnectorPOA._invoke reads it.
public class _IReposConnectorStub extends org.omg.CORBA.portable.ObjectImpl implements IReposConnector
{
  /**
   * Passed to every _servant_preinvoke as the type the collocated servant must implement; the
   * casts to IReposConnectorOperations on the local path rely on this.
   */
  public static final Class _opsClass = IReposConnectorOperations.class;

  /**
   * Repository id this stub reports for type checks such as _is_a; it is private, static and
   * shared by every instance of the stub.
   */
  private static String[] __ids = {
    "IDL:PrideTia/IReposConnector:1.0"};

  /**
   * Returns a clone so that a caller writing into the result cannot change the static array seen
   * by all other stubs.
   */
  public String[] _ids()
  {
    return __ids.clone();
  }

  /**
   * Reads the Iname attribute, sent as the operation "_get_Iname", which is the getter name the
   * IDL-to-Java mapping uses. This stub has no matching setter. Every method below follows the
   * same loop shape, so the steps are explained here once.
   */
  public String Iname()
  {
    // The loop ends only by a return or a throw; continue restarts the whole call and chooses
    // between the remote and local path again.
    while (true)
    {
      // _is_local tells whether the target's servant lives in this ORB process; when it does not,
      // the call goes over the wire.
      if (!_is_local())
      {
        // Declared outside the try so finally can release it; it stays null when _request or
        // _invoke throws before any reply exists.
        InputStream _is = null;
        try
        {
          // The true argument asks for a reply, which this getter needs in order to read the
          // result.
          OutputStream _os = _request("_get_Iname", true);
          // _invoke sends the request and blocks for the reply. User exceptions come back as
          // ApplicationException; system exceptions pass through unchanged.
          _is = _invoke(_os);
          // The reply body must be read in the exact order and types the server wrote it; here
          // that is a single string.
          return _is.read_string();
        }
        catch (ApplicationException _ex)
        {
          // This operation declares no user exceptions, so any user exception in the reply becomes
          // the UNKNOWN system exception, with its repository id kept in the message.
          String _id = _ex.getId();
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (RemarshalException _rm)
        {
          // RemarshalException means the ORB wants the request built and sent again, for example
          // after the object reference was forwarded; continue rebuilds it from scratch.
          continue;
        }
        finally
        {
          // Runs on return, throw and continue alike, so each reply buffer is handed back before
          // any retry.
          _releaseReply(_is);
        }
      }
      else
      {
        // A null result means the ORB will not make this local call now; the loop retries, and
        // _is_local may then send it remotely.
        ServantObject _so = _servant_preinvoke("_get_Iname", _opsClass);
        if (_so == null)
          continue;
        // The cast holds because _opsClass was named as the required servant type in the preinvoke
        // call.
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          // A direct Java call with no marshalling; anything the servant throws reaches the caller
          // unchanged, since no catch surrounds it.
          return _localServant.Iname();
        }
        finally
        {
          // Each successful preinvoke is paired with postinvoke inside finally, so the ORB's
          // local-call state is undone even when the servant throws.
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Reads the Iversion attribute as "_get_Iversion". The getter and the setter below share the
   * Java name Iversion and differ only in their parameter lists.
   */
  public String Iversion()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("_get_Iversion", true);
          _is = _invoke(_os);
          // Result is one string; a server that wrote another type here would break decoding.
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
        ServantObject _so = _servant_preinvoke("_get_Iversion", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.Iversion();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sets the Iversion attribute as "_set_Iversion". A reply is still requested, so the caller
   * blocks until the server confirms. Nothing is read from that reply, but finally still releases
   * it.
   */
  public void Iversion(String value)
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("_set_Iversion", true);
          // Arguments must be written between _request and _invoke; anything written after _invoke
          // would not be part of the sent request.
          _os.write_string(value);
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
        ServantObject _so = _servant_preinvoke("_set_Iversion", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          // The local path hands value straight to the servant's setter, with no marshalling.
          _localServant.Iversion(value);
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
   * Reads the IisConfigured attribute as "_get_IisConfigured" and decodes it with read_boolean,
   * the IDL boolean.
   */
  public boolean IisConfigured()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("_get_IisConfigured", true);
          _is = _invoke(_os);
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
        ServantObject _so = _servant_preinvoke("_get_IisConfigured", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IisConfigured();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sets IisConfigured. Inside the body the parameter name refers to the boolean argument, not to
   * the method of the same name.
   */
  public void IisConfigured(boolean IisConfigured)
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("_set_IisConfigured", true);
          // The boolean is the whole request body, so the server reads exactly one boolean.
          _os.write_boolean(IisConfigured);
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
        ServantObject _so = _servant_preinvoke("_set_IisConfigured", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          _localServant.IisConfigured(IisConfigured);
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
   * Reads the IConfiguredStatus attribute, a plain string, through "_get_IConfiguredStatus".
   */
  public String IConfiguredStatus()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("_get_IConfiguredStatus", true);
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
        ServantObject _so = _servant_preinvoke("_get_IConfiguredStatus", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IConfiguredStatus();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Writes status to the IConfiguredStatus attribute through "_set_IConfiguredStatus"; it declares
   * no user exceptions, so any user exception in the reply becomes UNKNOWN.
   */
  public void IConfiguredStatus(String status)
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("_set_IConfiguredStatus", true);
          _os.write_string(status);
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
        ServantObject _so = _servant_preinvoke("_set_IConfiguredStatus", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          _localServant.IConfiguredStatus(status);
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
   * Reads the IlistenQueue attribute, a string, through "_get_IlistenQueue".
   */
  public String IlistenQueue()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("_get_IlistenQueue", true);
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
        ServantObject _so = _servant_preinvoke("_get_IlistenQueue", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IlistenQueue();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sets the IlistenQueue attribute to Iqueue through "_set_IlistenQueue", using the same loop as
   * the other setters.
   */
  public void IlistenQueue(String Iqueue)
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("_set_IlistenQueue", true);
          _os.write_string(Iqueue);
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
        ServantObject _so = _servant_preinvoke("_set_IlistenQueue", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          _localServant.IlistenQueue(Iqueue);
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
   * Reads the IsendQueue attribute, a string, through "_get_IsendQueue".
   */
  public String IsendQueue()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("_get_IsendQueue", true);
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
        ServantObject _so = _servant_preinvoke("_get_IsendQueue", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IsendQueue();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sets the IsendQueue attribute to Iqueue through "_set_IsendQueue". Iqueue is also the
   * parameter name in the IlistenQueue setter, but the two setters send different operation names.
   */
  public void IsendQueue(String Iqueue)
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("_set_IsendQueue", true);
          _os.write_string(Iqueue);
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
        ServantObject _so = _servant_preinvoke("_set_IsendQueue", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          _localServant.IsendQueue(Iqueue);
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
   * Reads the ImaxTranLevelSupported attribute as an integer through
   * "_get_ImaxTranLevelSupported".
   */
  public int ImaxTranLevelSupported()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("_get_ImaxTranLevelSupported", true);
          _is = _invoke(_os);
          // read_long decodes an IDL long, which is 32 bits wide and so maps to Java int, not to
          // Java long.
          return _is.read_long();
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
        ServantObject _so = _servant_preinvoke("_get_ImaxTranLevelSupported", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.ImaxTranLevelSupported();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sets ImaxTranLevelSupported. write_long sends all 32 bits of maxTranLevel as an IDL long, so
   * any int value fits.
   */
  public void ImaxTranLevelSupported(int maxTranLevel)
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("_set_ImaxTranLevelSupported", true);
          _os.write_long(maxTranLevel);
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
        ServantObject _so = _servant_preinvoke("_set_ImaxTranLevelSupported", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          _localServant.ImaxTranLevelSupported(maxTranLevel);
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
   * Plain IDL operation, with no _get_ or _set_ prefix on its name, taking two arguments. It is
   * the first method here that declares a user exception.
   */
  public void IinitFromXML(String xml_str, boolean logical_name_extend) throws ICwServerException
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IinitFromXML", true);
          // xml_str is written before logical_name_extend; the server reads them in this same
          // order, so swapping the two writes would corrupt both values.
          _os.write_string(xml_str);
          _os.write_boolean(logical_name_extend);
          _is = _invoke(_os);
          return;
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // When the reply's repository id equals ICwServerExceptionHelper.id(), the exception
          // body is decoded from the exception's own input stream and thrown as the declared type;
          // any other id falls through to UNKNOWN.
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
        ServantObject _so = _servant_preinvoke("IinitFromXML", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          _localServant.IinitFromXML(xml_str, logical_name_extend);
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
   * Sends "ItoXML" with no arguments and returns the string from the reply; an ICwServerException
   * raised by the server is rebuilt and rethrown.
   */
  public String ItoXML() throws ICwServerException
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("ItoXML", true);
          _is = _invoke(_os);
          return _is.read_string();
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
        ServantObject _so = _servant_preinvoke("ItoXML", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.ItoXML();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends otherVersion and returns the int the server computes, read as an IDL long. It declares
   * no user exception, so any one in the reply becomes UNKNOWN.
   */
  public int IcompareVersionTo(String otherVersion)
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IcompareVersionTo", true);
          _os.write_string(otherVersion);
          _is = _invoke(_os);
          return _is.read_long();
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
        ServantObject _so = _servant_preinvoke("IcompareVersionTo", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IcompareVersionTo(otherVersion);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends "Isave" with no arguments. This method declares ICxServerError rather than
   * ICwServerException.
   */
  public void Isave() throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("Isave", true);
          _is = _invoke(_os);
          return;
        }
        catch (ApplicationException _ex)
        {
          String _id = _ex.getId();
          // Each method maps only the exception type it declares. If the server raised
          // ICwServerException here, its id would not match ICxServerErrorHelper.id(), and the
          // caller would see UNKNOWN.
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
        ServantObject _so = _servant_preinvoke("Isave", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          _localServant.Isave();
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
   * Sends the overWrite flag as "IsaveInsert". Unlike Isave, this method is declared with
   * ICwServerException, so the two save calls surface failures as different types.
   */
  public void IsaveInsert(boolean overWrite) throws ICwServerException
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IsaveInsert", true);
          _os.write_boolean(overWrite);
          _is = _invoke(_os);
          return;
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
        ServantObject _so = _servant_preinvoke("IsaveInsert", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          _localServant.IsaveInsert(overWrite);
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
   * Marshals busObjSpecId and then currentVersion, in that order, and maps an ICxServerError reply
   * back to its declared type.
   */
  public void IaddSupportedSpec(String busObjSpecId, boolean currentVersion) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IaddSupportedSpec", true);
          _os.write_string(busObjSpecId);
          _os.write_boolean(currentVersion);
          _is = _invoke(_os);
          return;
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
        ServantObject _so = _servant_preinvoke("IaddSupportedSpec", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          _localServant.IaddSupportedSpec(busObjSpecId, currentVersion);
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
   * Sends one busObjSpecId string as "IdeleteSupportedSpec"; there is no result to read, so
   * success is only the absence of an exception.
   */
  public void IdeleteSupportedSpec(String busObjSpecId) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IdeleteSupportedSpec", true);
          _os.write_string(busObjSpecId);
          _is = _invoke(_os);
          return;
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
        ServantObject _so = _servant_preinvoke("IdeleteSupportedSpec", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          _localServant.IdeleteSupportedSpec(busObjSpecId);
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
   * Sends busObjSpecId and returns the boolean the server answers; an ICxServerError in the reply
   * is rethrown as itself.
   */
  public boolean IisMapped(String busObjSpecId) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IisMapped", true);
          _os.write_string(busObjSpecId);
          _is = _invoke(_os);
          return _is.read_boolean();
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
        ServantObject _so = _servant_preinvoke("IisMapped", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IisMapped(busObjSpecId);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * The result is decoded by IReposStringEnumHelper.read on the remote path. On the local path,
   * the servant's return value comes back directly, without going through the helper.
   */
  public IReposStringEnum IgetAllSupportedBusObjSpecs() throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetAllSupportedBusObjSpecs", true);
          _is = _invoke(_os);
          return IReposStringEnumHelper.read(_is);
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
        ServantObject _so = _servant_preinvoke("IgetAllSupportedBusObjSpecs", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IgetAllSupportedBusObjSpecs();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends propElemId followed by versionSupported as "IaddDeltaSupport"; the order of the two
   * writes must match the server's reads.
   */
  public void IaddDeltaSupport(String propElemId, boolean versionSupported) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IaddDeltaSupport", true);
          _os.write_string(propElemId);
          _os.write_boolean(versionSupported);
          _is = _invoke(_os);
          return;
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
        ServantObject _so = _servant_preinvoke("IaddDeltaSupport", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          _localServant.IaddDeltaSupport(propElemId, versionSupported);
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
   * Asks whether propElemId has delta support and decodes the one boolean in the reply.
   */
  public boolean IisDeltaSupported(String propElemId) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IisDeltaSupported", true);
          _os.write_string(propElemId);
          _is = _invoke(_os);
          return _is.read_boolean();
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
        ServantObject _so = _servant_preinvoke("IisDeltaSupported", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IisDeltaSupported(propElemId);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Same shape as IgetAllSupportedBusObjSpecs, but sent as "IgetAllBusObjDeltaSupports"; the reply
   * is decoded by IReposStringEnumHelper.
   */
  public IReposStringEnum IgetAllBusObjDeltaSupports() throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetAllBusObjDeltaSupports", true);
          _is = _invoke(_os);
          return IReposStringEnumHelper.read(_is);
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
        ServantObject _so = _servant_preinvoke("IgetAllBusObjDeltaSupports", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IgetAllBusObjDeltaSupports();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends busObjSpecId and decodes the reply through IReposPropertyHelper.read, mapping an
   * ICxServerError reply to its declared type.
   */
  public IReposProperty IcreateEmptyProperty(String busObjSpecId) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IcreateEmptyProperty", true);
          _os.write_string(busObjSpecId);
          _is = _invoke(_os);
          return IReposPropertyHelper.read(_is);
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
        ServantObject _so = _servant_preinvoke("IcreateEmptyProperty", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IcreateEmptyProperty(busObjSpecId);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * The only method in this stub whose result is a wide string.
   */
  public String IgetAppEndConfigInfo() throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetAppEndConfigInfo", true);
          _is = _invoke(_os);
          // read_wstring must match a wstring written by the server; reading it with read_string
          // would decode different bytes.
          return _is.read_wstring();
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
        ServantObject _so = _servant_preinvoke("IgetAppEndConfigInfo", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IgetAppEndConfigInfo();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends propertyId and decodes an IReposProperty from the reply with IReposPropertyHelper.read.
   */
  public IReposProperty IgetProperty(String propertyId) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetProperty", true);
          _os.write_string(propertyId);
          _is = _invoke(_os);
          return IReposPropertyHelper.read(_is);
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
        ServantObject _so = _servant_preinvoke("IgetProperty", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IgetProperty(propertyId);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends an IReposProperty as "IaddProperty". The argument is encoded by
   * IReposPropertyHelper.write rather than a primitive write.
   */
  public void IaddProperty(IReposProperty prop) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IaddProperty", true);
          // The helper writes the argument into the request body before _invoke sends it, the same
          // as the primitive writes in other methods.
          IReposPropertyHelper.write(_os, prop);
          _is = _invoke(_os);
          return;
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
        ServantObject _so = _servant_preinvoke("IaddProperty", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          _localServant.IaddProperty(prop);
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
   * Sends propertyId as "IdeleteProperty" and returns nothing; an ICxServerError reply is rethrown
   * as that type.
   */
  public void IdeleteProperty(String propertyId) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IdeleteProperty", true);
          _os.write_string(propertyId);
          _is = _invoke(_os);
          return;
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
        ServantObject _so = _servant_preinvoke("IdeleteProperty", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          _localServant.IdeleteProperty(propertyId);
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
   * Sends mapId and decodes the IReposConnMapping result with IReposConnMappingHelper.read.
   */
  public IReposConnMapping IcreateEmptyMap(String mapId) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IcreateEmptyMap", true);
          _os.write_string(mapId);
          _is = _invoke(_os);
          return IReposConnMappingHelper.read(_is);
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
        ServantObject _so = _servant_preinvoke("IcreateEmptyMap", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IcreateEmptyMap(mapId);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Marshals map through IReposConnMappingHelper.write, then sends "IaddMapping"; no result is
   * read back.
   */
  public void IaddMapping(IReposConnMapping map) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IaddMapping", true);
          IReposConnMappingHelper.write(_os, map);
          _is = _invoke(_os);
          return;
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
        ServantObject _so = _servant_preinvoke("IaddMapping", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          _localServant.IaddMapping(map);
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
   * Sends mapId as "IdeleteMapping". Like the other deletions here, success is shown only by the
   * call returning normally.
   */
  public void IdeleteMapping(String mapId) throws ICxServerError
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IdeleteMapping", true);
          _os.write_string(mapId);
          _is = _invoke(_os);
          return;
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
        ServantObject _so = _servant_preinvoke("IdeleteMapping", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          _localServant.IdeleteMapping(mapId);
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
   * Sends "IgetAllProperties" with no arguments and decodes the result with IReposPropEnumHelper.
   * It declares no user exceptions, so any one in the reply becomes UNKNOWN.
   */
  public IReposPropEnum IgetAllProperties()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetAllProperties", true);
          _is = _invoke(_os);
          return IReposPropEnumHelper.read(_is);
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
        ServantObject _so = _servant_preinvoke("IgetAllProperties", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IgetAllProperties();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends "IgetAllMappings" with no arguments and decodes the result with
   * IReposConnMappingEnumHelper. Like IgetAllProperties, it maps every user exception to UNKNOWN.
   */
  public IReposConnMappingEnum IgetAllMappings()
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetAllMappings", true);
          _is = _invoke(_os);
          return IReposConnMappingEnumHelper.read(_is);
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
        ServantObject _so = _servant_preinvoke("IgetAllMappings", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IgetAllMappings();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends "IgetAllResources" and returns an IResource array decoded by IResourceArrayHelper.read;
   * ICwServerException is the one mapped user exception.
   */
  public IResource[] IgetAllResources() throws ICwServerException
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetAllResources", true);
          _is = _invoke(_os);
          return IResourceArrayHelper.read(_is);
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
        ServantObject _so = _servant_preinvoke("IgetAllResources", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IgetAllResources();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends resourceList, encoded by IResourceArrayHelper.write, as "IupdateResources". On the local
   * path the same array object is handed to the servant.
   */
  public void IupdateResources(IResource[] resourceList) throws ICwServerException
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IupdateResources", true);
          IResourceArrayHelper.write(_os, resourceList);
          _is = _invoke(_os);
          return;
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
        ServantObject _so = _servant_preinvoke("IupdateResources", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          _localServant.IupdateResources(resourceList);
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
   * Sends oid and decodes an IReposResource with IReposResourceHelper.read, rethrowing a matching
   * ICwServerException.
   */
  public IReposResource IgetResource(String oid) throws ICwServerException
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetResource", true);
          _os.write_string(oid);
          _is = _invoke(_os);
          return IReposResourceHelper.read(_is);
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
        ServantObject _so = _servant_preinvoke("IgetResource", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          return _localServant.IgetResource(oid);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends id and returns the IReposResource the server builds. The catch block's _id is the
   * exception's repository id, not this id argument.
   */
  public IReposResource IgetEmptyResource(String id) throws ICwServerException
  {
    while (true)
    {
      if (!_is_local())
      {
        InputStream _is = null;
        try
        {
          OutputStream _os = _request("IgetEmptyResource", true);
          _os.write_string(id);
          _is = _invoke(_os);
          return IReposResourceHelper.read(_is);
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
        ServantObject _so = _servant_preinvoke("IgetEmptyResource", _opsClass);
        if (_so == null)
          continue;
        IReposConnectorOperations _localServant = (IReposConnectorOperations) _so.servant;
        try
        {
          // The local path returns the servant's resource directly instead of decoding it with
          // IReposResourceHelper.
          return _localServant.IgetEmptyResource(id);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }
}
