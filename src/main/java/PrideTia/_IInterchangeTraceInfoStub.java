/*
 * Minimal CORBA client stub for IInterchangeTraceInfo; its single added method reports the
 * repository id.
 */
package PrideTia;

public class _IInterchangeTraceInfoStub extends org.omg.CORBA.portable.ObjectImpl implements IInterchangeTraceInfo
{
  private static String[] __ids = {
    "IDL:PrideTia/IInterchangeTraceInfo:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
