// Stand-in for IBM's DB2 JDBC driver, which can't be had here: takes
// jdbc:db2:NAME URLs and hands them on to H2 in DB2 mode, NAME being a file
// database under the working directory, or, when it starts with "mem:", an
// in-memory one that lives until the process ends. It adds what DB2 has and
// H2 lacks: the SYSCAT.SEQUENCES catalog view, the CXREPOS.SYSINFO table the
// sessions ping, and it drops DB2's "cluster allow reverse scans" index clause.
package com.ibm.db2.jcc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class DB2Driver implements Driver
{
	private static final String URL_PREFIX = "jdbc:db2:";
	private static final String[] SETUP = {
		"create schema if not exists SYSCAT",
		"create view if not exists SYSCAT.SEQUENCES(SEQNAME) as select SEQUENCE_NAME from INFORMATION_SCHEMA.SEQUENCES",
		"create schema if not exists CXREPOS",
		"create table if not exists CXREPOS.SYSINFO(NAME varchar(80))"};

	private final Driver h2 = new org.h2.Driver();

	static
	{
		try
		{
			DriverManager.registerDriver(new DB2Driver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if(!acceptsURL(url)) return null;
		String name = url.substring(URL_PREFIX.length());
		String h2URL = name.startsWith("mem:") ? "jdbc:h2:" + name + ";MODE=DB2;DB_CLOSE_DELAY=-1"
			: "jdbc:h2:./" + name + ";MODE=DB2";
		Properties h2Info = new Properties();
		if(info.getProperty("user") != null) h2Info.put("user", info.getProperty("user"));
		if(info.getProperty("password") != null) h2Info.put("password", info.getProperty("password"));
		Connection con = h2.connect(h2URL, h2Info);
		try
		{
			Statement stmt = con.createStatement();
			for(int i = 0; i < SETUP.length; i++)
			{
				stmt.execute(SETUP[i]);
			}
			stmt.close();
		}
		catch (SQLException e)
		{
			con.close();
			throw e;
		}
		return (Connection)wrap(con, Connection.class);
	}

	// statements of a connection proxy lose the DB2-only index clause
	private static Object wrap(final Object target, Class type)
	{
		return Proxy.newProxyInstance(DB2Driver.class.getClassLoader(), new Class[] {type}, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
			{
				if(args != null && args.length > 0 && args[0] instanceof String)
				{
					args[0] = ((String)args[0]).replaceAll("(?i)\\s+cluster\\s+allow\\s+reverse\\s+scans", "");
				}
				try
				{
					Object result = method.invoke(target, args);
					return method.getName().equals("createStatement") ? wrap(result, Statement.class) : result;
				}
				catch (InvocationTargetException e)
				{
					throw e.getCause();
				}
			}
		});
	}

	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(URL_PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
