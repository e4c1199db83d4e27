/*
 * A minimal proxy that reports one ICollaboration repository id. _ids returns a copy of it.
 */
package PrideTia;

public class _ICollaborationStub extends org.omg.CORBA.portable.ObjectImpl implements ICollaboration
{
  private static String[] __ids = {
    "IDL:PrideTia/ICollaboration:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
