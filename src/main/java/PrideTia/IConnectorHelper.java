/*
 * Marshals IConnector references. read rebuilds a reference as an _IConnectorStub, and write sends
 * the value as a plain object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IConnectorHelper
{
  public static IConnector read(InputStream istream)
  {
    return (IConnector) istream.read_Object(_IConnectorStub.class);
  }

  public static void write(OutputStream ostream, IConnector value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
