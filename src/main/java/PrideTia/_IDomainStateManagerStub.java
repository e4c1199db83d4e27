/*
 * A minimal proxy that reports one IDomainStateManager repository id. _ids returns a copy of it.
 */
package PrideTia;

public class _IDomainStateManagerStub extends org.omg.CORBA.portable.ObjectImpl implements IDomainStateManager
{
  private static String[] __ids = {
    "IDL:PrideTia/IDomainStateManager:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
