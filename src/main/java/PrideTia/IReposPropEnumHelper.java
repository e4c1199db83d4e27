/*
 * Marshals IReposPropEnum references. read yields an _IReposPropEnumStub from the stream, and
 * write sends the value as a plain object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IReposPropEnumHelper
{
  public static IReposPropEnum read(InputStream istream)
  {
    return (IReposPropEnum) istream.read_Object(_IReposPropEnumStub.class);
  }

  public static void write(OutputStream ostream, IReposPropEnum value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
