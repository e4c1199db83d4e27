/*
 * Marshals IInterchangeTraceInfo references. read rebuilds a reference from the stream as an
 * _IInterchangeTraceInfoStub, and write sends the value as a plain object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IInterchangeTraceInfoHelper
{
  public static IInterchangeTraceInfo read(InputStream istream)
  {
    return (IInterchangeTraceInfo) istream.read_Object(_IInterchangeTraceInfoStub.class);
  }

  public static void write(OutputStream ostream, IInterchangeTraceInfo value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
