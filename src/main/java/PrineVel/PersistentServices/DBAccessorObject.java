package PrineVel.PersistentServices;

import PrineVel.Exceptions.DBAccessorObjectException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

/**
* A named SQL statement, prepared on the connection of one session
* Stored procedure calls ({call ..} or {? = call ..}) are prepared as calls;
* DDL (create, drop, alter) is not prepared, it runs as a plain statement.
*/
public class DBAccessorObject
{
	private String name;
	private String accessor;
	private PreparedStatement stmtHandle;
	private boolean storedProcedureCall;
	private boolean update;
	private Date registrationDate;

	/**
	* @param String name - name of the accessor
	* @param String accessor - SQL text
	* @param Connection conHdl - connection the statement is prepared on
	* @param Date registrationDate - when the accessor was registered, now if null
	*/
	public DBAccessorObject(String name, String accessor, Connection conHdl, Date registrationDate)
	throws DBAccessorObjectException
	{
		this.name = name;
		this.accessor = accessor;
		this.registrationDate = (registrationDate == null) ? new Date() : registrationDate;
		String sql = accessor.trim().toLowerCase();
		storedProcedureCall = sql.matches("(?s)\\{\\s*(\\?\\s*=\\s*)?call\\b.*");
		update = sql.matches("(?s)(insert|update|delete)\\b.*");
		try
		{
			if(storedProcedureCall)
			{
				stmtHandle = conHdl.prepareCall(accessor);
			}
			else if(!sql.matches("(?s)(create|drop|alter)\\b.*"))
			{
				stmtHandle = conHdl.prepareStatement(accessor);
			}
		}
		catch (SQLException theException)
		{
			throw new DBAccessorObjectException(JdbcException.getException(theException,7,5507,name));
		}
	}

	public PreparedStatement getStmtHandle() throws SQLException
	{
		return stmtHandle;
	}

	public void setStmtHandle(PreparedStatement stmtHandle)
	{
		this.stmtHandle = stmtHandle;
	}

	public String getName()
	{
		return name;
	}

	public String getAccessor()
	{
		return accessor;
	}

	public boolean isStoredProcedureCall()
	{
		return storedProcedureCall;
	}

	public boolean isUpdate()
	{
		return update;
	}

	public Date getAccessorRegistrationDate()
	{
		return registrationDate;
	}
}
