package PrineVel.CachingServices;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

/**
* An operation on a pooled object failed
*/
public class OperationFailedException extends InterchangeExceptions
{
	public OperationFailedException(CxExceptionObject exceptionObject)
	{
		super(exceptionObject);
	}
}
