/*
 * Marshals IMonitorManager references. read unmarshals a reference into an _IMonitorManagerStub,
 * and write sends the value as a plain CORBA object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IMonitorManagerHelper
{
  public static IMonitorManager read(InputStream istream)
  {
    return (IMonitorManager) istream.read_Object(_IMonitorManagerStub.class);
  }

  public static void write(OutputStream ostream, IMonitorManager value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
