package PrineVel.PersistentServices;

/**
* An output parameter of a stored procedure call, typed by its SQL type name
*/
public class StoredProcedureOutParam
{
	/**
	 * The index counts from 1, as JDBC parameter indexes do. value stays null until setValue
	 * stores the result read after the call.
	 */
	private int parameterIndex;
	private String dataType;
	private Object value;

	/**
	* @param int parameterIndex - position of the parameter in the call, from 1
	* @param String dataType - SQL type name, e.g. INTEGER, VARCHAR, DATE
	*/
	public StoredProcedureOutParam(int parameterIndex, String dataType)
	{
		this.parameterIndex = parameterIndex;
		this.dataType = dataType;
	}

	public int getParameterIndex()
	{
		return parameterIndex;
	}

	public String getDataType()
	{
		return dataType;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public Object getValue()
	{
		return value;
	}
}
