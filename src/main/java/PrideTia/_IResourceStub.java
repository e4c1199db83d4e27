/*
 * Acts as a CORBA object reference for IResource; _ids returns a copy of its one repository ID.
 */
package PrideTia;

public class _IResourceStub extends org.omg.CORBA.portable.ObjectImpl implements IResource
{
  private static String[] __ids = {
    "IDL:PrideTia/IResource:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
