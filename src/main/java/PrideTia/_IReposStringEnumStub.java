/*
 * Acts as a CORBA object reference for IReposStringEnum; _ids returns a fresh copy of its single
 * repository ID.
 */
package PrideTia;

public class _IReposStringEnumStub extends org.omg.CORBA.portable.ObjectImpl implements IReposStringEnum
{
  private static String[] __ids = {
    "IDL:PrideTia/IReposStringEnum:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
