/*
 * Acts as a CORBA object reference for IReposProperty; _ids copies the single repository ID it
 * declares.
 */
package PrideTia;

public class _IReposPropertyStub extends org.omg.CORBA.portable.ObjectImpl implements IReposProperty
{
  private static String[] __ids = {
    "IDL:PrideTia/IReposProperty:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
