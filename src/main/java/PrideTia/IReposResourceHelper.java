/*
 * Marshals IReposResource references. read yields an _IReposResourceStub from the stream, and
 * write sends the value as a plain object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IReposResourceHelper
{
  public static IReposResource read(InputStream istream)
  {
    return (IReposResource) istream.read_Object(_IReposResourceStub.class);
  }

  public static void write(OutputStream ostream, IReposResource value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
