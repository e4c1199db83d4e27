/*
 * Minimal CORBA client stub for IInterchangeObject; it defines only _ids, reporting one repository
 * id.
 */
package PrideTia;

public class _IInterchangeObjectStub extends org.omg.CORBA.portable.ObjectImpl implements IInterchangeObject
{
  private static String[] __ids = {
    "IDL:PrideTia/IInterchangeObject:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
