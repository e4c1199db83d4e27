package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

/**
* A persistent session failed to carry out a database operation
*/
public class PersistentSessionException extends InterchangeExceptions
{
	public PersistentSessionException(CxExceptionObject exceptionObject)
	{
		super(exceptionObject);
	}

	public PersistentSessionException(String msg)
	{
		super(msg);
	}
}
