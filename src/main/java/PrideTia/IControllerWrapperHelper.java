/*
 * Marshals IControllerWrapper references. read unmarshals a reference into an
 * _IControllerWrapperStub, and write sends the value as a plain CORBA object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IControllerWrapperHelper
{
  public static IControllerWrapper read(InputStream istream)
  {
    return (IControllerWrapper) istream.read_Object(_IControllerWrapperStub.class);
  }

  public static void write(OutputStream ostream, IControllerWrapper value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
