/*
 * A minimal proxy that reports one ICxFlowTracing repository id. _ids returns a copy of it.
 */
package PrideTia;

public class _ICxFlowTracingStub extends org.omg.CORBA.portable.ObjectImpl implements ICxFlowTracing
{
  private static String[] __ids = {
    "IDL:PrideTia/ICxFlowTracing:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
