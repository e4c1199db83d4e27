/*
 * A CORBA user exception that carries a message and three int codes. Both constructors give the
 * superclass ICxServerErrorHelper's repository id, and the full constructor turns a null message
 * into an empty string.
 */
package PrideTia;

public final class ICxServerError extends org.omg.CORBA.UserException
{
  public String IerrorMessage = "";
  public int IerrorNumber = 0;
  public int IerrorType = 0;
  public int IerrorSubType = 0;

  public ICxServerError()
  {
    super(ICxServerErrorHelper.id());
  }

  public ICxServerError(String IerrorMessage, int IerrorNumber, int IerrorType, int IerrorSubType)
  {
    super(ICxServerErrorHelper.id());
    this.IerrorMessage = (IerrorMessage == null) ? "" : IerrorMessage;
    this.IerrorNumber = IerrorNumber;
    this.IerrorType = IerrorType;
    this.IerrorSubType = IerrorSubType;
  }
}
