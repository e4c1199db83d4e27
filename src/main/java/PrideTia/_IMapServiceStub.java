/*
 * Minimal CORBA client stub for IMapService; it adds only _ids, returning one repository id.
 */
package PrideTia;

public class _IMapServiceStub extends org.omg.CORBA.portable.ObjectImpl implements IMapService
{
  private static String[] __ids = {
    "IDL:PrideTia/IMapService:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
