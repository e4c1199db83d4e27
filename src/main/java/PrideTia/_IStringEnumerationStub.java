/*
 * Acts as a CORBA object reference for IStringEnumeration; _ids returns a copy of its single
 * repository ID.
 */
package PrideTia;

public class _IStringEnumerationStub extends org.omg.CORBA.portable.ObjectImpl implements IStringEnumeration
{
  private static String[] __ids = {
    "IDL:PrideTia/IStringEnumeration:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
