/*
 * Marshals ICxConfig references. read returns an _ICxConfigStub built from the stream, and write
 * sends a plain object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ICxConfigHelper
{
  public static ICxConfig read(InputStream istream)
  {
    return (ICxConfig) istream.read_Object(_ICxConfigStub.class);
  }

  public static void write(OutputStream ostream, ICxConfig value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
