/*
 * Acts as a CORBA object reference for IUtilityService; _ids gives each caller its own copy of the
 * repository ID.
 */
package PrideTia;

public class _IUtilityServiceStub extends org.omg.CORBA.portable.ObjectImpl implements IUtilityService
{
  private static String[] __ids = {
    "IDL:PrideTia/IUtilityService:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
