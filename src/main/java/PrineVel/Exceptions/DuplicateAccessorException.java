package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

/**
* An accessor of that name is already registered with the session
*/
public class DuplicateAccessorException extends PersistentSessionException
{
	public DuplicateAccessorException(CxExceptionObject exceptionObject)
	{
		super(exceptionObject);
	}
}
