/*
 * Acts as a CORBA object reference for IReposSession; callers of _ids get a copy, not the shared
 * static array.
 */
package PrideTia;

public class _IReposSessionStub extends org.omg.CORBA.portable.ObjectImpl implements IReposSession
{
  private static String[] __ids = {
    "IDL:PrideTia/IReposSession:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
