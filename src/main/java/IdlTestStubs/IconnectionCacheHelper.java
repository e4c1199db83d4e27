/*
 * Reads and writes IconnectionCache object references on CORBA portable streams.
 */
package IdlTestStubs;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IconnectionCacheHelper
{
  public static IconnectionCache read(InputStream istream)
  {
    // The ORB builds an instance of the stub class passed to read_Object for the reference.
    return (IconnectionCache) istream.read_Object(_IconnectionCacheStub.class);
  }

  public static void write(OutputStream ostream, IconnectionCache value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
