package PrineVel.xbom;

import java.util.HashMap;
import java.util.Map;

/**
* The business object definitions known to the running server, by type name.
*/
public class BusObjSpecDirectory
{
	private static final Map definitions = new HashMap();

	private BusObjSpecDirectory()
	{
	}

	public static synchronized BusObjSpecDefinition get(String name) throws BusObjSpecDefinitionNotFoundException
	{
		BusObjSpecDefinition definition = (BusObjSpecDefinition) definitions.get(name);
		if (definition == null)
			throw new BusObjSpecDefinitionNotFoundException(name);
		return definition;
	}

	/** Adds the definition, replacing one of the same name */
	public static synchronized void put(BusObjSpecDefinition definition)
	{
		definitions.put(definition.getName(), definition);
	}

	public static synchronized void remove(String name)
	{
		definitions.remove(name);
	}
}
