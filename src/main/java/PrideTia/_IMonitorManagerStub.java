/*
 * Minimal CORBA client stub for IMonitorManager; it adds only _ids, which reports its repository
 * id.
 */
package PrideTia;

public class _IMonitorManagerStub extends org.omg.CORBA.portable.ObjectImpl implements IMonitorManager
{
  private static String[] __ids = {
    "IDL:PrideTia/IMonitorManager:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
