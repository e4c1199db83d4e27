/*
 * Acts as a CORBA object reference for ISubmission; _ids copies its one repository ID.
 */
package PrideTia;

public class _ISubmissionStub extends org.omg.CORBA.portable.ObjectImpl implements ISubmission
{
  private static String[] __ids = {
    "IDL:PrideTia/ISubmission:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
