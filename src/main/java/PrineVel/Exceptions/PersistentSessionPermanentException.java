package PrineVel.Exceptions;

/**
* The connection of a session is lost and could not be re-established
*/
public class PersistentSessionPermanentException extends PersistentSessionException
{
	public PersistentSessionPermanentException(String msg)
	{
		super(msg);
	}
}
