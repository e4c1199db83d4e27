/*
 * Marshals IReposProperty references. read yields an _IReposPropertyStub from the stream, and
 * write sends the value as a plain object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IReposPropertyHelper
{
  public static IReposProperty read(InputStream istream)
  {
    return (IReposProperty) istream.read_Object(_IReposPropertyStub.class);
  }

  public static void write(OutputStream ostream, IReposProperty value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
