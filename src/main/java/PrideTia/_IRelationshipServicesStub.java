/*
 * Minimal CORBA client stub for IRelationshipServices; its one method returns a copy of its
 * repository id list.
 */
package PrideTia;

public class _IRelationshipServicesStub extends org.omg.CORBA.portable.ObjectImpl implements IRelationshipServices
{
  private static String[] __ids = {
    "IDL:PrideTia/IRelationshipServices:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
