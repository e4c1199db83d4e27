/*
 * A minimal proxy that reports one IBenchCoordinator repository id. _ids returns a copy of it.
 */
package PrideTia;

public class _IBenchCoordinatorStub extends org.omg.CORBA.portable.ObjectImpl implements IBenchCoordinator
{
  private static String[] __ids = {
    "IDL:PrideTia/IBenchCoordinator:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
