/*
 * Provides the repository id, stream marshaling and narrowing for ITransportSession references.
 * read always yields an _ITransportSessionStub. narrow builds one only when obj is neither null
 * nor already an ITransportSession but passes _is_a for this id.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ITransportSessionHelper
{
  private static String _id = "IDL:PrideTia/ITransportSession:1.0";

  public static String id()
  {
    return _id;
  }

  public static ITransportSession read(InputStream istream)
  {
    return (ITransportSession) istream.read_Object(_ITransportSessionStub.class);
  }

  public static void write(OutputStream ostream, ITransportSession value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }

  public static ITransportSession narrow(org.omg.CORBA.Object obj)
  {
    // A null reference returns null before any _is_a check is made.
    if (obj == null)
      return null;
    else if (obj instanceof ITransportSession)
      return (ITransportSession) obj;
    else if (!obj._is_a(id()))
      throw new org.omg.CORBA.BAD_PARAM();
    else
    {
      // The new stub reuses obj's delegate, so calls through it reach the same object that obj
      // refers to.
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();
      _ITransportSessionStub stub = new _ITransportSessionStub();
      stub._set_delegate(delegate);
      return stub;
    }
  }
}
