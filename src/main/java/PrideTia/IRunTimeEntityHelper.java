/*
 * Marshals IRunTimeEntity references. read yields an _IRunTimeEntityStub from the stream, and
 * write sends the value as a plain object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IRunTimeEntityHelper
{
  public static IRunTimeEntity read(InputStream istream)
  {
    return (IRunTimeEntity) istream.read_Object(_IRunTimeEntityStub.class);
  }

  public static void write(OutputStream ostream, IRunTimeEntity value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
