/*
 * Marshals IReposSession references. read yields an _IReposSessionStub from the stream, and write
 * sends the value as a plain object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IReposSessionHelper
{
  public static IReposSession read(InputStream istream)
  {
    return (IReposSession) istream.read_Object(_IReposSessionStub.class);
  }

  public static void write(OutputStream ostream, IReposSession value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
