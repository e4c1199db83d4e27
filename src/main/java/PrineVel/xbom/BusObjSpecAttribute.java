package PrineVel.xbom;

/**
* One attribute of a business object definition: its name, its type name (a
* simple type or the name of another business object definition) and its
* cardinality.
*/
public class BusObjSpecAttribute
{
	/** the simple attribute types; any other type name names a business object definition */
	public static final String[] SIMPLE_TYPES = {"String", "Integer", "Long", "Float", "Double", "Boolean", "Date", "LongText"};

	private final String name;
	private final String typeName;
	private final boolean multipleCard;

	public BusObjSpecAttribute(String name, String typeName, boolean multipleCard)
	{
		this.name = name;
		this.typeName = typeName;
		this.multipleCard = multipleCard;
	}

	public static boolean isSimpleType(String typeName)
	{
		for (int i = 0; i < SIMPLE_TYPES.length; i++)
			if (SIMPLE_TYPES[i].equals(typeName))
				return true;
		return false;
	}

	public String getName()
	{
		return name;
	}

	public String getTypeName()
	{
		return typeName;
	}

	/** true when the attribute holds child business objects */
	public boolean isObjectType()
	{
		return !isSimpleType(typeName);
	}

	/** true when the attribute holds any number of values (maxOccurs other than 1) */
	public boolean isMultipleCard()
	{
		return multipleCard;
	}
}
