/*
 * Minimal CORBA client stub for IReposConnMappingEnum; its one method returns a copy of its
 * repository id list.
 */
package PrideTia;

public class _IReposConnMappingEnumStub extends org.omg.CORBA.portable.ObjectImpl implements IReposConnMappingEnum
{
  private static String[] __ids = {
    "IDL:PrideTia/IReposConnMappingEnum:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
