/*
 * Marshals IInterchangeObject references. read unmarshals a reference into an
 * _IInterchangeObjectStub, and write sends the value as a plain CORBA object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IInterchangeObjectHelper
{
  public static IInterchangeObject read(InputStream istream)
  {
    return (IInterchangeObject) istream.read_Object(_IInterchangeObjectStub.class);
  }

  public static void write(OutputStream ostream, IInterchangeObject value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
