package PrineVel.PersistentServices;

/**
* An output parameter of a stored procedure call, typed by its java.sql.Types value
*/
public class StoredProcedureParam
{
	/**
	 * paramDataTypeJDBC holds a java.sql.Types constant such as Types.INTEGER. paramValue stays
	 * null until setParamValue stores the result read after the call.
	 */
	private int paramIndex;
	private int paramDataTypeJDBC;
	private Object paramValue;

	/**
	* @param int paramIndex - position of the parameter in the call, from 1
	* @param int paramDataTypeJDBC - java.sql.Types value of the parameter
	*/
	public StoredProcedureParam(int paramIndex, int paramDataTypeJDBC)
	{
		this.paramIndex = paramIndex;
		this.paramDataTypeJDBC = paramDataTypeJDBC;
	}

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

	public Object getParamValue()
	{
		return paramValue;
	}
}
