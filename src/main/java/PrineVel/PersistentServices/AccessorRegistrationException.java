package PrineVel.PersistentServices;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

/**
* The accessors of a new session could not be registered
*/
public class AccessorRegistrationException extends InterchangeExceptions
{
	public AccessorRegistrationException(CxExceptionObject exceptionObject)
	{
		super(exceptionObject);
	}
}
