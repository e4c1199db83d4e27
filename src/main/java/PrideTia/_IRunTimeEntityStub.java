/*
 * Acts as a CORBA object reference for IRunTimeEntity; _ids clones the static array, so callers
 * cannot change it.
 */
package PrideTia;

public class _IRunTimeEntityStub extends org.omg.CORBA.portable.ObjectImpl implements IRunTimeEntity
{
  private static String[] __ids = {
    "IDL:PrideTia/IRunTimeEntity:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
