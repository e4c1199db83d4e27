/*
 * A minimal proxy that reports one ICxConfig repository id, handing callers a copy.
 */
package PrideTia;

public class _ICxConfigStub extends org.omg.CORBA.portable.ObjectImpl implements ICxConfig
{
  private static String[] __ids = {
    "IDL:PrideTia/ICxConfig:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
