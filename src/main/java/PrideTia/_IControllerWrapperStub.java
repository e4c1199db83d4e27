/*
 * A minimal proxy that reports one IControllerWrapper repository id. _ids returns a copy of it.
 */
package PrideTia;

public class _IControllerWrapperStub extends org.omg.CORBA.portable.ObjectImpl implements IControllerWrapper
{
  private static String[] __ids = {
    "IDL:PrideTia/IControllerWrapper:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
