/*
 * Acts as a CORBA object reference for ITracingEnumeration; _ids returns a clone of its one-entry
 * ID array.
 */
package PrideTia;

public class _ITracingEnumerationStub extends org.omg.CORBA.portable.ObjectImpl implements ITracingEnumeration
{
  private static String[] __ids = {
    "IDL:PrideTia/ITracingEnumeration:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
