/*
 * Marshals ITracingEnumeration references. read rebuilds a reference from the stream as an
 * _ITracingEnumerationStub, and write sends the value as a plain CORBA object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ITracingEnumerationHelper
{
  public static ITracingEnumeration read(InputStream istream)
  {
    return (ITracingEnumeration) istream.read_Object(_ITracingEnumerationStub.class);
  }

  public static void write(OutputStream ostream, ITracingEnumeration value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
