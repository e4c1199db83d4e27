package PrineVel.PersistentServices;

/**
* An output parameter of a stored procedure call, typed by its java.sql.Types value
*/
public class StoredProcedureParam
{
	private int paramIndex;
	private int paramDataTypeJDBC;
	private Object paramValue;

	public int getParamIndex()
	{
		return paramIndex;
	}

	public int getParamDataTypeJDBC()
	{
		return paramDataTypeJDBC;
	}

	public void setParamValue(Object paramValue)
	{
		this.paramValue = paramValue;
	}
}
