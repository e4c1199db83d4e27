/*
 * Marshals ICxFlowTracing references. read rebuilds a reference as an _ICxFlowTracingStub, and
 * write sends the value as a plain object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ICxFlowTracingHelper
{
  public static ICxFlowTracing read(InputStream istream)
  {
    return (ICxFlowTracing) istream.read_Object(_ICxFlowTracingStub.class);
  }

  public static void write(OutputStream ostream, ICxFlowTracing value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
