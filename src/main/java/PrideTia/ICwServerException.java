/*
 * A server raises this CORBA user exception, which carries a message and three int codes. Each
 * constructor passes ICwServerExceptionHelper's repository id to the superclass. The four-argument
 * constructor stores a null message as an empty string, so the field never holds null after
 * construction.
 */
package PrideTia;

public final class ICwServerException extends org.omg.CORBA.UserException
{
  public String IerrorMessage = "";
  public int IerrorNumber = 0;
  public int IerrorType = 0;
  public int IerrorSubType = 0;

  public ICwServerException()
  {
    super(ICwServerExceptionHelper.id());
  }

  public ICwServerException(String IerrorMessage, int IerrorNumber, int IerrorType, int IerrorSubType)
  {
    super(ICwServerExceptionHelper.id());
    this.IerrorMessage = (IerrorMessage == null) ? "" : IerrorMessage;
    this.IerrorNumber = IerrorNumber;
    this.IerrorType = IerrorType;
    this.IerrorSubType = IerrorSubType;
  }
}
