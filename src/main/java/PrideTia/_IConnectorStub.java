/*
 * A minimal proxy that reports one IConnector repository id, handing callers a copy.
 */
package PrideTia;

public class _IConnectorStub extends org.omg.CORBA.portable.ObjectImpl implements IConnector
{
  private static String[] __ids = {
    "IDL:PrideTia/IConnector:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
