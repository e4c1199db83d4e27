/*
 * Server-side skeleton for the CORBA interface whose repository id is held in __ids. The ORB hands
 * each incoming request to _invoke by operation name, and the name is looked up in the static
 * _methods table. The first code in the match selects the interface and the second selects the
 * operation. The static _invoke then reads the arguments from the request stream, calls the
 * abstract Isend or IsendBytes that a subclass implements, and writes the result or an
 * ICwServerException into a reply built by the response handler.
 */
package PrideTia;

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

public abstract class ITransportSessionPOA extends Servant implements InvokeHandler, PrideTia.ITransportSessionOperations
{

  /**
   * Narrows the reference of the object this servant is activated under to the typed interface.
   */
  public PrideTia.ITransportSession _this()
  {
    return PrideTia.ITransportSessionHelper.narrow(super._this_object());
  }

  public PrideTia.ITransportSession _this(ORB orb)
  {
    return PrideTia.ITransportSessionHelper.narrow(super._this_object(orb));
  }

  /**
   * Returns the same single repository id whatever POA and object id are passed.
   */
  public String[] _all_interfaces(POA poa, byte[] objectId)
  {
    return __ids;
  }

  private static String[] __ids = {
    "IDL:PrideTia/ITransportSession:1.0"};
  /**
   * Maps an operation name to {interface index, operation index}; for example "IsendBytes" gives
   * {0,1}, so case 0 is chosen below and then operation case 1.
   */
  private static Dictionary _methods = new Hashtable();

  static
    {
      _methods.put("Isend", new int[] {0,0});
      _methods.put("IsendBytes", new int[] {0,1});
    }

  public OutputStream _invoke(String opName, InputStream in, ResponseHandler rh)
  {
    int[] _opcodes = (int[])_methods.get(opName);
    // A name not in the table is rejected with the standard BAD_OPERATION system exception.
    if (_opcodes == null)
      throw new BAD_OPERATION();
    switch (_opcodes[0])
    {
      case 0:  // PrideTia/ITransportSession
      {
        return _invoke(this,_opcodes[1],in,rh);
      }
      default:
      {
        throw new BAD_OPERATION();
      }
    }
  }

  /**
   * Static, so any operations object can be dispatched, not just this servant.
   */
  public static OutputStream _invoke(PrideTia.ITransportSessionOperations _self, int _opCode, InputStream in, ResponseHandler rh)
  {
  
  switch (_opCode)
    {
      case 0:  // PrideTia/ITransportSession/Isend
      {
        OutputStream out = null;
        try {
          String _arg0 = in.read_string();
          String _result = _self.Isend(_arg0);
          // The normal reply is created only after the operation returns, so a thrown
          // ICwServerException never leaves a half-written reply; any other exception propagates
          // to the ORB.
          out = rh.createReply();
          out.write_string(_result);
          }
          catch (ICwServerException _ex) {
          out = rh.createExceptionReply();
          ICwServerExceptionHelper.write(out,_ex);
          }
          return out;
      }
      case 1:  // PrideTia/ITransportSession/IsendBytes
      {
        OutputStream out = null;
        try {
          byte[] _arg0 = IByteArrayHelper.read(in);
          byte[] _result = _self.IsendBytes(_arg0);
          out = rh.createReply();
          IByteArrayHelper.write(out,_result);
          }
          catch (ICwServerException _ex) {
          out = rh.createExceptionReply();
          ICwServerExceptionHelper.write(out,_ex);
          }
          return out;
      }
      default:
        throw new BAD_OPERATION();
    }
  }

  public abstract String Isend(String _arg0) throws ICwServerException;
  public abstract byte[] IsendBytes(byte[] _arg0) throws ICwServerException;
}
