/*
 * Minimal CORBA client stub for IReposConnMapping; its only method returns a copy of the
 * repository id list.
 */
package PrideTia;

public class _IReposConnMappingStub extends org.omg.CORBA.portable.ObjectImpl implements IReposConnMapping
{
  private static String[] __ids = {
    "IDL:PrideTia/IReposConnMapping:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
