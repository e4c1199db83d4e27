package PrineVel.PersistentServices;

import PrineVel.CachingServices.ObjectPool;
import PrineVel.CachingServices.OperationFailedException;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.Exceptions.PersistentSessionException;

/**
* A pool of persistent sessions on one data store. Sessions are opened when
* needed, up to the maximum number of connections, and handed out one caller
* at a time; release() gives a session back.
*/
public class SessionPool extends ObjectPool
{
	private String dataStoreName; // the JDBC URL
	private String userId;
	private String userPassword;
	private int driverType;
	private int dbType;
	private int maxConnections;
	private int currOpenConnections;
	private int currScavengedConnections;
	private int sessionCount;
	private SessionInitializer initializer = new SessionInitializer();

	/**
	* @param String name - name of the pool
	* @param String dataStoreName - JDBC URL of the data store
	* @param String userId - database user
	* @param String userPassword - password of the user
	* @param int driverType - driver type code (ConnectionCache.getDriverType)
	* @param int dbType - DB type code (ConnectionCache.convertDBType), 1 = DB2
	* @param int maxConnections - most sessions open at once
	*/
	public SessionPool(String name, String dataStoreName, String userId, String userPassword,
		int driverType, int dbType, int maxConnections)
	{
		super(name);
		this.dataStoreName = dataStoreName;
		this.userId = userId;
		this.userPassword = userPassword;
		this.driverType = driverType;
		this.dbType = dbType;
		this.maxConnections = maxConnections;
	}

	/**
	* Create a pool on the data store of the DB_CONNECTIVITY settings
	* (DBMS, URL, USER, PASSWORD, MAX_CONNECTIONS)
	* @param String name - name of the pool
	*/
	public static SessionPool createSessionPool(String name) throws CxConfigException
	{
		String url = CxContext.config.getAttrValue("DB_CONNECTIVITY", "URL");
		String maxConnections = CxContext.config.getAttrValue("DB_CONNECTIVITY", "MAX_CONNECTIONS");
		int max;
		try
		{
			max = Integer.parseInt(maxConnections.trim());
		}
		catch (NumberFormatException e)
		{
			throw new CxConfigException("DB_CONNECTIVITY MAX_CONNECTIONS is not a number: " + maxConnections);
		}
		return new SessionPool(name, url,
			CxContext.config.getAttrValue("DB_CONNECTIVITY", "USER"),
			CxContext.config.getAttrValue("DB_CONNECTIVITY", "PASSWORD"),
			ConnectionCache.getDriverType(url),
			ConnectionCache.convertDBType(CxContext.config.getAttrValue("DB_CONNECTIVITY", "DBMS")),
			max);
	}

	/**
	* Hand out a free session, opening a new one while fewer than the maximum
	* are open, else waiting for one to be released
	* @return PersistentSession in use (status 1)
	*/
	public final synchronized PersistentSession getSession() throws OperationFailedException
	{
		while(true)
		{
			for(int i = 0; i < objects.size(); i++)
			{
				PersistentSession session = (PersistentSession)objects.elementAt(i);
				if(session.getStatus() == 2)
				{
					session.setStatus(1);
					return session;
				}
			}
			if(currOpenConnections < maxConnections)
			{
				PersistentSession session;
				try
				{
					session = new PersistentSession(getName() + "." + (++sessionCount), this, 0);
				}
				catch (PersistentSessionException theException)
				{
					throw new OperationFailedException(theException.getExceptionObject());
				}
				try
				{
					session.init();
				}
				catch (OperationFailedException theException)
				{
					try{session.destroy();}catch (Exception e){}
					throw theException;
				}
				session.setStatus(1);
				objects.addElement(session);
				return session;
			}
			try
			{
				wait(100); // a released session is marked free after freeSession returns
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				throw new OperationFailedException(CxContext.msgs.generateMsg(5514,7,dataStoreName));
			}
		}
	}

	public final synchronized void freeSession(PersistentSession session)
	{
		notifyAll();
	}

	public final synchronized void removeObject(Object session)
	{
		super.removeObject(session);
		notifyAll();
	}

	public final boolean authenticate(SessionPool callingPool)
	{
		return callingPool == this;
	}

	public final SessionInitializer getInitializer()
	{
		return initializer;
	}

	public final int getDriverType()
	{
		return driverType;
	}

	public final int getDBType()
	{
		return dbType;
	}

	public final String getDataStoreName()
	{
		return dataStoreName;
	}

	public final String getUserId()
	{
		return userId;
	}

	public final String getUserPassword()
	{
		return userPassword;
	}

	public final synchronized void incCurrOpenConnections(int count)
	{
		currOpenConnections += count;
	}

	public final synchronized void decCurrOpenConnections(int count)
	{
		currOpenConnections -= count;
	}

	public final synchronized void setCurrScavengedConnections(int count)
	{
		currScavengedConnections = count;
	}
}
