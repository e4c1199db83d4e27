/*
 * Marshals IReposStringEnum references. read unmarshals a reference into an _IReposStringEnumStub,
 * and write sends the value as a plain CORBA object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IReposStringEnumHelper
{
  public static IReposStringEnum read(InputStream istream)
  {
    return (IReposStringEnum) istream.read_Object(_IReposStringEnumStub.class);
  }

  public static void write(OutputStream ostream, IReposStringEnum value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
