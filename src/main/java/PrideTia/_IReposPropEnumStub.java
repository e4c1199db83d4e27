/*
 * Acts as a CORBA object reference for IReposPropEnum; _ids returns a copy of its one repository
 * ID.
 */
package PrideTia;

public class _IReposPropEnumStub extends org.omg.CORBA.portable.ObjectImpl implements IReposPropEnum
{
  private static String[] __ids = {
    "IDL:PrideTia/IReposPropEnum:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
