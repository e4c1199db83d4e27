/*
 * Marshals IStringEnumeration references. read unmarshals a reference into an
 * _IStringEnumerationStub, and write sends the value as a plain CORBA object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IStringEnumerationHelper
{
  public static IStringEnumeration read(InputStream istream)
  {
    return (IStringEnumeration) istream.read_Object(_IStringEnumerationStub.class);
  }

  public static void write(OutputStream ostream, IStringEnumeration value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
