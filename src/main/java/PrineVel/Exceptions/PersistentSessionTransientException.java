package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

/**
* A database operation failed, but the session is usable again (e.g. after a reconnect)
*/
public class PersistentSessionTransientException extends PersistentSessionException
{
	public PersistentSessionTransientException(CxExceptionObject exceptionObject)
	{
		super(exceptionObject);
	}

	public PersistentSessionTransientException(String msg)
	{
		super(msg);
	}

	public PersistentSessionTransientException(PersistentSessionException cause)
	{
		super(cause.getExceptionObject());
		initCause(cause);
	}
}
