/*
 * Acts as a CORBA object reference for IReposResource; _ids clones its one-entry repository ID
 * array.
 */
package PrideTia;

public class _IReposResourceStub extends org.omg.CORBA.portable.ObjectImpl implements IReposResource
{
  private static String[] __ids = {
    "IDL:PrideTia/IReposResource:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
