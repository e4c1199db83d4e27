package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

/**
* An accessor could not be prepared on its connection
*/
public class DBAccessorObjectException extends InterchangeExceptions
{
	public DBAccessorObjectException(CxExceptionObject exceptionObject)
	{
		super(exceptionObject);
	}
}
