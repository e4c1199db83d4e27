/*
 * Reads and writes IBOFormatter object references on CORBA portable streams.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IBOFormatterHelper
{
  public static IBOFormatter read(InputStream istream)
  {
    // The ORB builds an instance of the stub class passed to read_Object for the reference.
    return (IBOFormatter) istream.read_Object(_IBOFormatterStub.class);
  }

  public static void write(OutputStream ostream, IBOFormatter value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
