/*
 * Marshals IResource references. read yields an _IResourceStub from the stream, and write sends
 * the value as a plain object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IResourceHelper
{
  public static IResource read(InputStream istream)
  {
    return (IResource) istream.read_Object(_IResourceStub.class);
  }

  public static void write(OutputStream ostream, IResource value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
