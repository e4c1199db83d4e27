package PrineVel.PersistentServices;

/**
* An output parameter of a stored procedure call, typed by its SQL type name
*/
public class StoredProcedureOutParam
{
	private int parameterIndex;
	private String dataType;
	private Object value;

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
}
