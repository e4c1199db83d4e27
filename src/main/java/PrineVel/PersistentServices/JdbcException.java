package PrineVel.PersistentServices;

import PrineVel.CxContext;
import PrineVel.CxExceptionObject;

import java.sql.SQLException;

/**
* Turns a JDBC failure into a catalog message
*/
public class JdbcException
{
	private JdbcException()
	{
	}

	/**
	* Generate the message of a failed database operation
	* @param SQLException theException - the JDBC failure, may be null
	* @param int severity - severity of the message
	* @param int msgNum - catalog number of the message
	* @param String param - first value of the message (accessor, query, data store), may be null
	* @return CxExceptionObject with param as first and the JDBC error text as second value
	*/
	public static CxExceptionObject getException(SQLException theException, int severity, int msgNum, String param)
	{
		String sqlErrorText = (theException == null) ? "" : theException.getMessage();
		return CxContext.msgs.generateMsg(msgNum, severity, (param == null) ? "" : param, sqlErrorText);
	}
}
