/*
 * Reads and writes ItIProcessTestDriver object references on CORBA portable streams.
 */
package IdlTestStubs;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ItIProcessTestDriverHelper
{
  public static ItIProcessTestDriver read(InputStream istream)
  {
    // The ORB builds an instance of the stub class passed to read_Object for the reference.
    return (ItIProcessTestDriver) istream.read_Object(_ItIProcessTestDriverStub.class);
  }

  public static void write(OutputStream ostream, ItIProcessTestDriver value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
