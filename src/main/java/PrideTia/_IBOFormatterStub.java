/*
 * A minimal proxy that reports one IBOFormatter repository id, handing callers a copy.
 */
package PrideTia;

public class _IBOFormatterStub extends org.omg.CORBA.portable.ObjectImpl implements IBOFormatter
{
  private static String[] __ids = {
    "IDL:PrideTia/IBOFormatter:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
