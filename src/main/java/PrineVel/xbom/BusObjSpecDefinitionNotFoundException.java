package PrineVel.xbom;

import PrineVel.CxContext;
import PrineVel.Exceptions.InterchangeExceptions;

/**
* No business object definition of the name is known to the running server.
*/
public class BusObjSpecDefinitionNotFoundException extends InterchangeExceptions
{
	public BusObjSpecDefinitionNotFoundException(String name)
	{
		super(CxContext.msgs.generateMsg(1002, 6, name));
	}
}
