/*
 * Marshals IBusObjSpecSession references. read rebuilds a reference as an _IBusObjSpecSessionStub,
 * and write emits the value as a plain CORBA object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IBusObjSpecSessionHelper
{
  public static IBusObjSpecSession read(InputStream istream)
  {
    return (IBusObjSpecSession) istream.read_Object(_IBusObjSpecSessionStub.class);
  }

  public static void write(OutputStream ostream, IBusObjSpecSession value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
