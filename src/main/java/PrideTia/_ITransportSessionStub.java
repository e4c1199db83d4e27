/*
 * Client-side proxy for the same interface. Each method loops until it returns or throws. When the
 * object is remote, it writes the arguments into a request, sends it, and reads the result or a
 * user exception from the reply. When the object is in the same process, it fetches the servant
 * with _servant_preinvoke and calls it directly, always pairing that with _servant_postinvoke.
 */
package PrideTia;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _ITransportSessionStub extends ObjectImpl
  implements PrideTia.ITransportSession
{

  /**
   * Passed to _servant_preinvoke as the interface the local servant must implement.
   */
  public static final Class _opsClass = PrideTia.ITransportSessionOperations.class;

  private static String[] __ids = {
    "IDL:PrideTia/ITransportSession:1.0"};

  public String[] _ids()
  {
    return __ids;
  }

  public String Isend(String _arg0) throws ICwServerException
  {
    // Repeats the whole call, including the locality check, after a RemarshalException or when no
    // local servant is returned.
    while (true)
    {
      if (!_is_local())
      {
            String _result = null;
            InputStream _is = null;
            OutputStream _os = null;
            try
              {
                // The true argument marks that a reply is expected.
                _os = _request("Isend",true);
                _os.write_string(_arg0);
                _is = _invoke(_os);
                _result = _is.read_string();
                return _result;
                }
                catch (ApplicationException _ex)
                {
                  // The returned stream is not used here.
                  _ex.getInputStream();
                  String _id = _ex.getId();
                  // Only the ICwServerException id is turned back into that typed exception; any
                  // other user exception id becomes an UNKNOWN system exception carrying the id.
                  if (_id.equals(ICwServerExceptionHelper.id()))
                  {
                    throw ICwServerExceptionHelper.read(_ex.getInputStream());
                  }
                  throw new UNKNOWN("Unexpected User Exception: "+_id);
                }
                catch (RemarshalException _rm)
                {
                // Retry with no count limit, so repeated remarshal requests keep looping.
                continue;
                }
                finally
                {
                  // Runs on return and on each exception; _is is still null if the failure came
                  // before the reply was received.
                  _releaseReply(_is);
                }
              } else {
              ServantObject _so = _servant_preinvoke("Isend", _opsClass);
              // A null servant object means the local call cannot proceed now, so the loop
              // retries.
              if (_so == null)
                continue;
              ITransportSessionOperations _localServant = (ITransportSessionOperations) _so.servant;
              String _result;
              try
              {
                _result = _localServant.Isend(_arg0);
                }
                finally
                {
                  // Always releases the servant, even when the operation throws.
                  _servant_postinvoke(_so);
                }
                return _result;
              }
            }
    }
  
  /**
   * Same remote and local paths as Isend, but the byte array is marshalled in both directions
   * through IByteArrayHelper.
   */
  public byte[] IsendBytes(byte[] _arg0) throws ICwServerException
  {
    while (true)
    {
      if (!_is_local())
      {
            byte[] _result = null;
            InputStream _is = null;
            OutputStream _os = null;
            try
              {
                _os = _request("IsendBytes",true);
                IByteArrayHelper.write(_os,_arg0);
                _is = _invoke(_os);
                _result = IByteArrayHelper.read(_is);
                return _result;
                }
                catch (ApplicationException _ex)
                {
                  _ex.getInputStream();
                  String _id = _ex.getId();
                  if (_id.equals(ICwServerExceptionHelper.id()))
                  {
                    throw ICwServerExceptionHelper.read(_ex.getInputStream());
                  }
                  throw new UNKNOWN("Unexpected User Exception: "+_id);
                }
                catch (RemarshalException _rm)
                {
                continue;
                }
                finally
                {
                  _releaseReply(_is);
                }
              } else {
              ServantObject _so = _servant_preinvoke("IsendBytes", _opsClass);
              if (_so == null)
                continue;
              ITransportSessionOperations _localServant = (ITransportSessionOperations) _so.servant;
              byte[] _result;
              try
              {
                _result = _localServant.IsendBytes(_arg0);
                }
                finally
                {
                  _servant_postinvoke(_so);
                }
                return _result;
              }
            }
    }
}
