package PrineVel.PersistentServices;

import PrineVel.CxContext;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
* The codes of the supported databases and drivers, and the JDBC drivers
* that the sessions connect with
*/
public class ConnectionCache
{
	// DBMS names (DB_CONNECTIVITY/DBMS setting) by DB type code; 1 = DB2
	private static final String[] DBMS_NAMES = {"SQLSERVER", "DB2", "ORACLE"};
	// JDBC URL prefixes by driver type code
	private static final String[] URL_PREFIXES = {"jdbc:oracle:thin", "jdbc:spy",
		"jdbc:ibm-valredor:oracle", "jdbc:ibm-valredor:sqlserver", "jdbc:db2"};

	private ConnectionCache()
	{
	}

	/**
	* @param int dbType - DB type code
	* @return String DBMS name, null for an unknown code
	*/
	public static String convertDBType(int dbType)
	{
		return (dbType >= 0 && dbType < DBMS_NAMES.length) ? DBMS_NAMES[dbType] : null;
	}

	/**
	* @param String dbms - DBMS name
	* @return int DB type code, -1 for an unknown name
	*/
	public static int convertDBType(String dbms)
	{
		for(int i = 0; i < DBMS_NAMES.length; i++)
		{
			if(DBMS_NAMES[i].equalsIgnoreCase(dbms.trim())) return i;
		}
		return -1;
	}

	/**
	* @param String jdbcURL - URL of the data store
	* @return int driver type code of the URL, -1 for an unsupported URL
	*/
	public static int getDriverType(String jdbcURL)
	{
		for(int i = 0; i < URL_PREFIXES.length; i++)
		{
			if(jdbcURL.startsWith(URL_PREFIXES[i])) return i;
		}
		return -1;
	}

	/**
	* Fill the JDBC driver fields of CxContext from the drivers registered with
	* DriverManager, by URL prefix; a field stays null where no driver takes the prefix
	*/
	public static void initDrivers()
	{
		CxContext.oracleThinDriver = findDriver("jdbc:oracle:thin");
		CxContext.merantSQLDriver = findDriver("jdbc:ibm-valredor:sqlserver");
		CxContext.merantSPYDriver = findDriver("jdbc:spy");
		CxContext.db2Driver = findDriver("jdbc:db2");
		CxContext.merantOracleDriver = findDriver("jdbc:ibm-valredor:oracle");
	}

	private static Driver findDriver(String urlPrefix)
	{
		try
		{
			return DriverManager.getDriver(urlPrefix + ":");
		}
		catch (SQLException theException)
		{
			return null;
		}
	}
}
