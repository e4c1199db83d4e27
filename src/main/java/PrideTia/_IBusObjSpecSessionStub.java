/*
 * A minimal proxy that reports one IBusObjSpecSession repository id. _ids returns a copy of it.
 */
package PrideTia;

public class _IBusObjSpecSessionStub extends org.omg.CORBA.portable.ObjectImpl implements IBusObjSpecSession
{
  private static String[] __ids = {
    "IDL:PrideTia/IBusObjSpecSession:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
