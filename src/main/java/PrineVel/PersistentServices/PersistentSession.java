package PrineVel.PersistentServices;

import PrineVel.CachingServices.ObjectPool;
import PrineVel.CachingServices.OperationFailedException;
import PrineVel.CachingServices.Referenceable;
import PrineVel.CachingServices.Scavengeable;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.CxStringBuffer;
import PrineVel.CxVector;
import PrineVel.Exceptions.DBAccessorObjectException;
import PrineVel.Exceptions.DuplicateAccessorException;
import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.PersistentSessionPermanentException;
import PrineVel.Exceptions.PersistentSessionTransientException;
import PrineVel.LinkObj;
import PrineVel.Tracing.TraceObject;

import com.merant.datadirect.jdbc.extensions.ExtEmbeddedConnection;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class PersistentSession implements Scavengeable, Referenceable
{
	private String sessionName;
	private int sessionType; // one of PERMANENT, TRANSIENT, SCRATCH
	private LinkObj link;
	private Connection conHdl;
	private Statement nonPreparedQuery;
	private ResultSet currentResultSet;
	private DBAccessorObject currentAccessor;
	private String currentQuery;
	private SessionPool sessionPool;
	private int status; // 0 = failed and in the process of reset;
	                    // 1 = locked and in use;
	                    // 2 = unlocked and unused;
	private boolean referenced;
	private CxVector options;
	private TraceObject myTrace;
	private boolean inTransaction;
	private boolean inService;
	private int updateCount;
	private String quoteDelimeter;
	private boolean closeStatementOnLastRow = true;
	private boolean scavengedBit;
	private String dataStoreName;
	private int sleepInterval = 4; // default sleep time
	private int maxRetries = 1; // default number of retries
	private String dbping = "select count(*) from CxRepos.SysInfo"; // default verification query
	private int semaphore;
	private Thread semaphoreOwner;
	private int lockCount;
	private static final int SEM_AVAIL = 0;
	private static final int SEM_LOCKED = 1;
	/**
	 * SQLState values of class "08" mark a connection failure; only these trigger a reconnect.
	 */
	public static final String SQL_STATE_CONNECT_ERROR = "08";  // SQLState for connection errors
	private static final int DEFAULT_ACCESSOR_HASH_SIZE = 20;
	private static final char JDBC_DELIM = '?'; //  JDBC escape character
	private static final char QUOTE_DELIM = '\''; // Apostrophe
	/**
	 * JDBC parameter indexes start at 1; setParameters adds this to zero-based positions.
	 */
	public final static int PARAMETER_INDEX_OFFSET = 1;
	/**
	 * Static, so one lock is shared by all sessions in the JVM; writeBLOB uses it.
	 */
	private static Object blobSemaphore = new Object();
	private int JDBCdriverType;
	private int dbmsType;

	// unlock code for the branded JDBC driver
	private static final String BRAND_UNLOCK_CODE = 
	"<BRAND_UNLOCK_CODE>";

	// *** hashtable entry, key = name of accessor  value = accessor reference
	private Hashtable accessorDir;  // *** directory of available accessors

	public PersistentSession()
	{
	}
	
	/**
	* Creates a session object with default retry settings
	* @param String sessionName - name of the session
	* @param SessionPool sessionPool - pool the session belongs to
	* @param int sessionType - type of the session, -1 = scratch
	*/
	public PersistentSession ( String sessionName, SessionPool sessionPool, int sessionType ) throws PersistentSessionException
	{
		this(sessionName, sessionPool, sessionType,0,0,"");									  
	}
	/**
	* Creates a session object
	* @param String sessionName - name of the session
	* @param SessionPool sessionPool - pool the session belongs to
	* @param int sessionType - type of the session, -1 = scratch
	* @param int sleepInterval - seconds to wait between reconnect attempts, default used if not positive
	* @param int maxRetries - number of reconnect attempts, default used if not positive
	* @param String dbping - query verifying a reconnect, default used if empty
	*/
	public PersistentSession ( String sessionName, SessionPool sessionPool, int sessionType, int sleepInterval, int maxRetries, String dbping ) throws PersistentSessionException
	{
		this.sessionType = sessionType;
		semaphore = SEM_AVAIL;
		this.sessionName = sessionName;
		this.sessionPool = sessionPool;
		this.status = 2;   // session now on the loose !!
		this.accessorDir = new Hashtable(DEFAULT_ACCESSOR_HASH_SIZE);
		myTrace = CxContext.trace.getMyTraceObject ("DB_CONNECTIVITY");
		link = new LinkObj(sessionName);
		quoteDelimeter = "'";
		//  get info for session
		JDBCdriverType = sessionPool.getDriverType();
		dbmsType = sessionPool.getDBType();
		dataStoreName = sessionPool.getDataStoreName();
		// Non-positive or empty arguments keep the defaults. The three-argument constructor passes
		// 0, 0 and "" and so gets 4 seconds, 1 retry and the SysInfo count query. dbping must not
		// be null.
		if (sleepInterval > 0) this.sleepInterval = sleepInterval;
		if (maxRetries > 0) this.maxRetries = maxRetries;
		if (dbping.length() > 0) this.dbping = dbping;
	}
	
	public final void lock()
	throws OperationFailedException
	{
		// Always throws message 2254; lock() and unlock() do nothing else.
		CxExceptionObject myException;
		myException = CxContext.msgs.generateMsg(2254, 6, "Method has been obsoleted.");
		throw new OperationFailedException(myException);
	}
	
	public final void unlock()
	throws OperationFailedException
	{
		CxExceptionObject myException;
		myException = CxContext.msgs.generateMsg(2254, 6, "Method has been obsoleted.");
		throw new OperationFailedException(myException);
	}
	
	public final synchronized int getStatus ()
	throws OperationFailedException
	{
		return status;
	}
	
	public final void setStatus (int status)
	throws OperationFailedException
	{
		// Only 1 and 2 are accepted, so status 0 can never be set through here. Any other value
		// throws 5017 naming it.
		if (status != 2 && status != 1)
		{
			throw new OperationFailedException(CxContext.msgs.generateMsg(5017,6,new Integer(status).toString()));
		}
		synchronized(this)
		{
			this.status = status;
		}
	}
	
	public Object getLink ()
	{
		return link;
	}
	/**
	* Release an accessor prepared statement
	* @param String accessorName - name of accessor to be released
	*/
	public final void releasePreparedSql(String accessorName)
	throws PersistentSessionException
	{
		  // An unknown name is a no-op. The entry is removed even when closing its statement
		  // fails.
		  if (accessorDir.containsKey(accessorName))
		  {
			  DBAccessorObject myAccessor = null;
			  try
			  {
				  myAccessor = (DBAccessorObject)accessorDir.get(accessorName);
				  Statement stmt_handle  = myAccessor.getStmtHandle();
				  if (stmt_handle != null)
				  {
					  stmt_handle.close();
				  }
				  accessorDir.remove(accessorName);
			  }
			  catch (SQLException theException)
			  {
				  accessorDir.remove(accessorName);
				  // If the handler reconnects and returns, the transient exception below is still
				  // thrown.
				  handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,6 ,5507,myAccessor.getName())));
				  throw new PersistentSessionTransientException(JdbcException.getException(theException,6
				  ,5507,myAccessor.getName()));

			  }
		  }
		  return;
	}
	
	/**
	* Release all accessor prepared statements
	*/
	private final void releasePreparedSql()
	throws PersistentSessionException
	{
		// Closes every accessor's statement and empties the directory. A failing close stops the
		// loop: the remaining statements are not closed, the directory is still cleared, and the
		// error is rethrown after the connection check.
		Enumeration myEnum = accessorDir.elements();
		DBAccessorObject myAccessor = null;
		if (myEnum != null)
		{
			try
			{
				while(myEnum.hasMoreElements())
				{
					// close each prepared statement
					myAccessor = (DBAccessorObject)myEnum.nextElement();
					myAccessor.getStmtHandle().close();
				}
			}
			catch (SQLException theException)
			{
				accessorDir.clear();
				handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,6 ,5507,myAccessor.getName())));
				throw new PersistentSessionException(JdbcException.getException(theException,7,5507,myAccessor.getName()));
			}
		}
		accessorDir.clear();
	}
	
	/**
	* Release the prepared statements and clear the session state
	*/
	public final void releaseResources()
	throws OperationFailedException
	{
		// Refused while a transaction is open (5021). It closes the prepared and ad hoc statements
		// but not the connection. It also nulls sessionName and sessionPool, so anything that
		// needs the pool, such as destroy() or release(), must run before this.
		if (inTransaction)
		{
			 throw new OperationFailedException(CxContext.msgs.generateMsg(5021, 6, sessionName));
		}
		try
		{
			try
			{
				releasePreparedSql();
			}
			catch (PersistentSessionException theException)
			{
				throw new OperationFailedException (theException.getExceptionObject());
			}
			
			if(nonPreparedQuery != null)
			{
				nonPreparedQuery.close();
			}
			nonPreparedQuery = null;
			currentResultSet = null;
			currentQuery = null;
			inTransaction = false;
			sessionName = null;
			currentAccessor = null;
			sessionPool = null;
		}
		catch (SQLException theException)
		{
			throw new OperationFailedException(JdbcException.getException(theException, 7, 5507, null));
		}
	}

	public final void destroy()
	throws OperationFailedException
	{
		try
		{
			dropConnection();
		}
		catch (PersistentSessionException theException)
		{
			throw new OperationFailedException(theException.getExceptionObject());
		}
	}

	/**
	* Open a JDBC connection, taking the DBMS type from the configuration
	*
	* @return Connection
	*/
	
	public static Connection getJdbcConnection(String jdbcURL, String userName, String userPassword) throws SQLException
	{
		String dbType = new String();
		try
		{
			dbType = CxContext.config.getAttrValue("DB_CONNECTIVITY", "DBMS");
		}
		catch (CxConfigException theException)
		{
		// assume SQL Server
			dbType = "SQLSERVER";
		}
		return getJdbcConnection(jdbcURL, userName, userPassword, dbType);
	}

	/**
	 * Picks the driver from the URL prefix and passes user and password as connection properties.
	 * Null credentials are rejected before any connect, and an unrecognised prefix throws.
	 * Driver.connect returns null rather than throwing when a driver refuses the URL, so this
	 * method can return null.
	 */
	public static Connection getJdbcConnection(String jdbcURL, String userName, String userPassword, String dbType)
	throws SQLException
	{
		Connection theConnection = null; // the newly created connection
		Properties theProperties = new Properties();
		if (userName == null)
		{
			throw new SQLException("Userid for jdbcURL '"+jdbcURL+"' is null."+
									 "  Please  check the config file");
		}
		if (userPassword == null)
		{
			throw new SQLException("password for jdbcURL '"+jdbcURL+"' is null."+
									 "  This is possibly caused by server not able to decrypt the password "+
									 "from the config file");
		}
		theProperties.put("user", userName);
		theProperties.put("password", userPassword);

	// Use Cursor Servers for all Merant sessions we create
		if (jdbcURL.startsWith("jdbc:ibm-valredor:sqlserver") ||
			jdbcURL.startsWith("jdbc:spy") ||
			jdbcURL.startsWith("jdbc:ibm-valredor:oracle"))
		{
			// Only URLs with these three prefixes get SelectMethod=cursor; other drivers never see
			// the property.
			theProperties.put("SelectMethod", "cursor");
		}
		if (jdbcURL.startsWith("jdbc:oracle:thin"))
		{
			theConnection = CxContext.oracleThinDriver.connect(jdbcURL, theProperties);
		}
		else if (jdbcURL.startsWith("jdbc:ibm-valredor:sqlserver"))
		{
			theConnection = CxContext.merantSQLDriver.connect(jdbcURL, theProperties);
		}
		else if (jdbcURL.startsWith("jdbc:spy"))
		{
			theConnection = CxContext.merantSPYDriver.connect(jdbcURL, theProperties);
		}
		else if (jdbcURL.startsWith("jdbc:db2"))
		{
			theConnection = CxContext.db2Driver.connect(jdbcURL, theProperties);
		}
		else if (jdbcURL.startsWith("jdbc:ibm-valredor:oracle"))
		{
			theConnection = CxContext.merantOracleDriver.connect(jdbcURL, theProperties);
		}
		else // Driver Not Supported
		{
			throw new SQLException ("The Driver being used is not supported");
		}

		// Connections of the embedded extension type must be unlocked with BRAND_UNLOCK_CODE
		// before use; a refused unlock throws.
		if (theConnection instanceof ExtEmbeddedConnection)
		{
			if (! ((ExtEmbeddedConnection)theConnection).unlock(BRAND_UNLOCK_CODE))
			{
				throw new SQLException("Unable to unlock branded JDBC driver");
			}
		}
		return theConnection;
	} // end static getJdbcConnection

	/**
	* Closes a connection and removes the session from the session pool
	* @return nothing
	*/
	private final void dropConnection() throws PersistentSessionException
	{
		// close it
		disconnect();
		// disconnect() has already run; if closing had failed, the pool's open-connection count
		// and membership would be left unchanged.
		sessionPool.decCurrOpenConnections(1);
		sessionPool.removeObject(this);

	} // end dropConnection()

	/**
	* Open a connection for the session and register its accessors
	* @return void
	*/
	public final void init() throws OperationFailedException
	{
		// The pool's open count is raised only after the connection exists, and its scavenged
		// count is reset to 0. Scratch sessions (type -1) get no accessors. A driver SQLException
		// maps to 5502, anything else to 5514.
		try
		{
			conHdl = getJdbcConnection(sessionPool.getDataStoreName(),sessionPool.getUserId(),
			sessionPool.getUserPassword(),ConnectionCache.convertDBType(sessionPool.getDBType()));

			if(myTrace.isEnabled())
				CxContext.trace.write("DB_CONNECTIVITY", "   ", CxContext.msgs.generateMsg(6253,4,sessionPool.getDataStoreName()).getMsg()
				);
		}	
		catch (SQLException sqe)
		{
			throw new OperationFailedException(JdbcException.getException(sqe,7,5502,sessionPool.getDataStoreName()));
		}
		catch(Exception ex)
		{
			CxVector exceptionParms = new CxVector(1);
			exceptionParms.addElement(sessionPool.getDataStoreName());
			CxExceptionObject exceptionObject = CxContext.msgs.generateMsg(5514,7,exceptionParms);
			throw new OperationFailedException(exceptionObject);
		}
		
		sessionPool.incCurrOpenConnections(1);
		sessionPool.setCurrScavengedConnections(0);
		if(sessionType != -1)
		{
			try
			{
				sessionPool.getInitializer().registerDBAccessors(this);
			}
			catch(AccessorRegistrationException are)
			{
				throw new OperationFailedException(are.getExceptionObject());
			}
		}
	} // end init()

	/**
	 * Sets name, pool and type and registers accessors, but opens no connection; it registers
	 * accessors for scratch sessions too. parentFactory must be a SessionPool.
	 */
	public final void init(String name, ObjectPool parentFactory, int objectType) throws OperationFailedException
	{
	sessionName = name;
	sessionPool = (SessionPool) parentFactory;
	sessionType = objectType;

		try
		{
			sessionPool.getInitializer().registerDBAccessors(this);
		}
		catch(AccessorRegistrationException are)
		{
			throw new OperationFailedException(are.getExceptionObject());
		}
	}

	public final String getLockOwner ()
	{
		CxExceptionObject myException;
		myException = CxContext.msgs.generateMsg(2254, 6, "Method has been obsoleted");
		 throw new UnsupportedOperationException(myException.toString());
	}

	public final int getObjectType()
	{
		return sessionType;
	}

	/**
	 * A null pool is rejected with 5018; otherwise this session's own pool decides through
	 * authenticate().
	 */
	public final boolean canScavenge(ObjectPool callingPool)
	throws OperationFailedException
	{
		if (callingPool == null)
		{
			throw new OperationFailedException(CxContext.msgs.generateMsg(5018,6));
		}

		return sessionPool.authenticate((SessionPool)callingPool);
	}

	public final synchronized void setReferenceBit(boolean value)
	throws OperationFailedException
	{
		referenced = value;
	}

	public final synchronized boolean getReferenceBit()
	throws OperationFailedException
	{
		return referenced;
	}      

	public final SessionPool getSessionPool ()
	{
		return sessionPool;
	}

	/**
	* Disconnect from a data source
	* @return void
	*/
	public final void disconnect()
	throws PersistentSessionException
	{
		String message;
		try
			{
			conHdl.close();
			if(myTrace.isEnabled()) //send session info if tracing is on
				{	
				message = "Closed connection to datasource " + sessionPool.getDataStoreName() + " : " + getName();
				CxContext.trace.write("DB_CONNECTIVITY", "   ", message);
				}	
		}
		catch (SQLException sqe)
		{
			throw new PersistentSessionException(JdbcException.getException(sqe,7,5503,sessionPool.getDataStoreName()));
		}
		return;
	} // end disconnect()

	/**
	* Attempt to reconnect
	* @return boolean value indicating whether the connection was re-established
	*/
	private boolean reconnect()
	{
		// Makes up to maxRetries attempts and sleeps sleepInterval seconds before each one,
		// including the first. With the defaults (4 seconds, 1 retry) a lost connection costs one
		// attempt after 4 seconds. With sleepInterval 5 and maxRetries 3, a total failure takes at
		// least 15 seconds of sleep. An interrupt only cuts the current pause short.
		boolean lreconnected = false;
		int retries = 0;
		// retries++ is a post-increment, so the logged attempt number runs from 1 to maxRetries.
		while(!lreconnected && retries++ < maxRetries)
		{
			CxContext.log.logMsg(CxContext.msgs.generateMsg(5035,5,new Integer(retries).toString(),new Integer(maxRetries).toString()));
			// pause sleepInterval seconds
			try{Thread.sleep(sleepInterval * 1000);}catch (InterruptedException e){};
			if(executeReconnect())
			{
				lreconnected = true;
				CxContext.log.logMsg(CxContext.msgs.generateMsg(5037,5));
			}
		}
		if(!lreconnected)
			CxContext.log.logMsg(CxContext.msgs.generateMsg(5036,5));
		return lreconnected;
	} // end reconnect()

	/**
	* Execute a SQL ping against the data source to verify connection
	* @return boolean value indicating success or failure.
	*/
	private boolean executeReconnect()
	{
	// One attempt: close the old connection, then open a new one through init(). init() also
	// counts the connection in the pool and re-registers accessors for non-scratch sessions.
	// Finally the dbping query runs, and the attempt succeeds only if the ping returns a result
	// set.
	try
	{
		disconnect();
		init();
		Statement stmt = conHdl.createStatement();
		if(stmt.execute(dbping) && stmt.getResultSet() != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
		catch (SQLException sqe)
		{
		int errno = sqe.getErrorCode();
		if(errno < 0 && errno > 100)
			return false;
		else
			return true;
	}
		catch(Exception e1)
		{
		// Any failure other than SQLException ends this attempt as failed, for example
		// disconnect() throwing on the dead connection or init() failing to connect.
		return false;
	}
	} // end executeReconnect()

	/**
	* Handle an SQL exception
	* This method is called to handle a possible SQL exception due to loss of connectivity
	* @param SQLException theException
	* @return nothing
	*/
	private void handlePossibleConnectException(SQLException theException)
	throws PersistentSessionException
	{
		// Same policy as the two-argument variant, but its exceptions carry only the driver
		// message, not a message code.
		boolean inserv = false; // were we in a transaction or a service when the failure occurred
			if(theException.getSQLState().startsWith(SQL_STATE_CONNECT_ERROR)) // possible connection error
			{
			if(this.inTransaction || inService)
			{
				this.inTransaction = false;
				inService = false;
				inserv = true;
			}
				if(this.reconnect()) // was just a fluke
				{
					if(inserv) // we were in a service or transaction, let caller know
					{
						throw new PersistentSessionTransientException(theException.getMessage());
					}
					else
					{
						return;
					}
				}
				else // we couldn't reconnect, a major problem exists
				{
					throw new PersistentSessionPermanentException(theException.getMessage());
				}
			}
			else
			{
				throw new PersistentSessionException(theException.getMessage());
			}
	} // end handlePossibleConnectException()

	/**
	 * Central connection-error policy. Only SQLState class "08" counts as a lost connection; any
	 * other state throws dbException unchanged. For "08" the session clears inTransaction and
	 * inService, then tries reconnect(). If that succeeds and no service or transaction was
	 * active, the method returns normally, so the caller may retry once. If work was active it
	 * throws a transient exception instead, because the uncommitted work was lost with the old
	 * connection. If reconnect fails, dbException is thrown.
	 */
	private void handlePossibleConnectException(SQLException theException,PersistentSessionException dbException)
	throws PersistentSessionException
	{
		boolean inserv = false; // were we in a transaction or a service when the failure occurred
			PersistentSessionTransientException transException = new PersistentSessionTransientException(dbException);
			if(theException.getSQLState().startsWith(SQL_STATE_CONNECT_ERROR)) // possible connection error
			{
			if(this.inTransaction || inService)
			{
				this.inTransaction = false;
				inService = false;
				inserv = true;
			}
				if(this.reconnect()) // was just a fluke
				{
					if(inserv) // we were in a service or transaction, let caller know
					{
						throw transException;
					}
					else
					{
						return;
					}
				}
				else // we couldn't reconnect, a major problem exists
				{
					throw dbException;
				}
			}
			else
			{
				throw dbException;
			}
	} // end handlePossibleConnectException()

	/**
	* Generic services begin here
	* @return boolean value indicating success or failure.
	*/
	private boolean doServiceCommon()
	{
		this.inService = true;
		return true;
	}

	/**
	* Execute a registered accessor with no input parameters
	* @param String accessorName - name of accessor to execute
	*/
	public final void doService(String accessorName)
	throws PersistentSessionException
	{
		doService(accessorName, null);
	}
	
	/**
	* Execute a registered accessor with input parameters, but no output parameters
	* @param String accessorName - name of accessor to execute
	* @param CxVector paramArray - positional input parameters
	*/
	public final void doService(String accessorName, CxVector paramArray)
	throws PersistentSessionException
	{
		doService(accessorName, paramArray, null, null); // no output parameters or input param indexes requested
	}

	/**
	* Execute an accessor, mapping stored procedure output parameters
	* @param String accessorName - name of accessor to execute
	* @param CxVector inParams - input parameters
	* @param CxVector outParams - stored procedure output parameters
	* @param CxVector paramIndexes - positions of the input parameters
	*/
	public final void doService(String accessorName, CxVector inParams, CxVector outParams, CxVector paramIndexes)
	throws PersistentSessionException
	{
		// Runs a registered accessor. An unknown name throws message 5504. An update accessor
		// leaves its count in updateCount. For a plain query, its first result set becomes
		// current. Stored-procedure result sets are drained and never kept, and output parameters
		// are read only after them.
		PreparedStatement pstmt_handle = null;
		DBAccessorObject myAccessor = null;
		boolean hasOutputParms= false;

		// inService stays true until release() or a connection error clears it. After any service
		// call, a later lost connection therefore throws a transient exception instead of
		// returning quietly.
		doServiceCommon();  // common doService() stuff

		//  reset SQL update count every time a database service is invoked
		updateCount = 0;

		if(null == (myAccessor = (DBAccessorObject)accessorDir.get(accessorName)))
		{
			throw new PersistentSessionException(JdbcException.getException(null,9 ,5504,accessorName));
		}

		if(myTrace.isEnabled()) //send input info if tracing is on
		{
			CxVector myParms = new CxVector(2);
			myParms.addElement(accessorName);
			myParms.addElement(myAccessor.getAccessor());
			CxContext.trace.write(sessionPool.getName(), "   ", CxContext.msgs.generateMsg(6250, 4, myParms).getMsg());
		}

		// With output parameters, a fresh CallableStatement is prepared for each call and dropped
		// again at the end, so output registrations never carry over between calls.
		if((myAccessor.isStoredProcedureCall()) && (outParams != null))
		{
			//  Recreate the stored procedure call for output parameters
			try
			{
				CallableStatement call_handle = (CallableStatement)myAccessor.getStmtHandle();
				if(call_handle != null)
				{
					// The handle is detached before close(), so a failing close cannot leave the
					// accessor holding a closed statement.
					myAccessor.setStmtHandle(null);
					call_handle.close(); // old statement
				}
				String accessor = myAccessor.getAccessor();

				call_handle = conHdl.prepareCall(accessor);
				myAccessor.setStmtHandle(call_handle);

			}
			catch (SQLException theException)
			{
				// Even when the handler reconnects and returns, this call still throws a transient
				// exception; retrying is left to the caller.
				handlePossibleConnectException(theException, new PersistentSessionTransientException(JdbcException.getException(theException,7,5507,accessorName)));
				throw new PersistentSessionTransientException(JdbcException.getException(theException,7,5507,accessorName));
			}
		}
		try
		{
			pstmt_handle = myAccessor.getStmtHandle();
			// A null handle sends the accessor text unprepared, as an update through a new
			// Statement, with no parameters bound. A stored-procedure accessor also takes this
			// path when an earlier call with output parameters dropped its handle.
			if(pstmt_handle == null)
			{ // send a plain old vanilla update
				updateCount= conHdl.createStatement().executeUpdate(myAccessor.getAccessor());
				currentResultSet = null;
				// store current Accessor
				currentAccessor = myAccessor;
				return;
			}
			// Set any input parms
			if(inParams != null)
			{
				setParameters (pstmt_handle, inParams, paramIndexes);
			}

			// Register output params
			if((outParams != null) && (outParams.size() != 0))
			{
			// make sure that this is a stored procedure
				if (!myAccessor.isStoredProcedureCall())
				{
					throw new PersistentSessionException(CxContext.msgs.generateMsg(5028,8,myAccessor.getAccessor()));
				}

				registerOutputParameters(myAccessor,outParams);
				hasOutputParms = true;
			}

			if(myAccessor.isUpdate())
			{
				// use update counter for update or delete
				updateCount = pstmt_handle.executeUpdate();
				currentResultSet = null;
				// store current Accessor
				currentAccessor = myAccessor;
				return;
			}
			// execute() returns true when the first result is a result set.
			if(pstmt_handle.execute())  // true if ResultSet returned, false updateCount
			{
				if(myAccessor.isStoredProcedureCall())
				{
					// read off result sets prior to getting output params.
				clearResultSets(pstmt_handle);
				}
				else
				{
					// only process first selects for now
					ResultSet reSet = pstmt_handle.getResultSet();
					if (reSet == null)
					{
						throw new PersistentSessionException(JdbcException.getException(null,9,5506,null));
					}
					currentResultSet = reSet;
				}
				// store current Accessor
				currentAccessor = myAccessor;
			}
			else if(myAccessor.isStoredProcedureCall()) // no result set, let's just see what's up
			{
				// For a stored procedure whose first result is an update count, only that first
				// count is recorded.
				updateCount = pstmt_handle.getUpdateCount();
			}
			if(myAccessor.isStoredProcedureCall())
			{
				// result sets of stored procedure calls are not kept
				currentResultSet= null;
			}

			if(hasOutputParms)
			{
				fetchOutputParameters (myAccessor, outParams);
			}
			if((myAccessor.isStoredProcedureCall())
			&& (outParams != null))
			{
			// the recreated call statement is not cached
				CallableStatement call_handle = (CallableStatement)myAccessor.getStmtHandle();
				if(call_handle != null)
				{
					myAccessor.setStmtHandle(null);
					call_handle.close(); // old statement
				}
			}
		}
		catch (SQLException theException)
		{
			// As above: an idle reconnect still ends in a transient exception here.
			handlePossibleConnectException(theException  ,new PersistentSessionException(JdbcException.getException(theException,7,5507,accessorName)));
			throw new PersistentSessionTransientException(JdbcException.getException(theException,7,5507,accessorName));
		}
	} // end doService

	/**
	* Utility routine to replace parameters in query with real values
	* @param String fillString - string to be filled
	* @param CxVector parms - parameters to fill
	* @return String filled string
	*/
	public final String replaceParms(String fillString, CxVector parms)
	throws PersistentSessionException
	{
		// Builds unprepared SQL by replacing each '?' of fillString, left to right, with the next
		// element of parms. Every '?' counts, including those inside quoted literals of the
		// template. Strings are quoted with their apostrophes doubled, and driver type 3 adds an N
		// prefix. Numbers are written as Java prints them; null and CxSqlNull become null.
		// Example: "where a = ? and b = ?" with ("O'Neil", 5) gives "where a = 'O''Neil' and b =
		// 5", or "where a = N'O''Neil' and b = 5" with driver type 3. Extra parms are ignored. A
		// null parms returns fillString unchanged, question marks included.
		CxStringBuffer retStr = new CxStringBuffer(fillString.length());
		char[] cPtr = new char[fillString.length()];
		int parmCounter = 0;
		Object obj;
		if(parms == null) return fillString;
		fillString.getChars(0,fillString.length(),cPtr,0);
		// replace all question marks inline.
		for(int i = 0; i < fillString.length(); i++)
		{
			
			if(cPtr[i] == JDBC_DELIM)
			{
				obj = parms.elementAt(parmCounter++);
				if(obj instanceof String)
				{
					if( JDBCdriverType == 3 )
					{
						retStr.append("N" + quoteDelimeter + escapeLiteral((String)obj) + quoteDelimeter);
					}
					else
					{	
						retStr.append(quoteDelimeter + escapeLiteral((String)obj) + quoteDelimeter);
					}
				}
				else 
				if(obj instanceof java.lang.Integer)
				{
					retStr.append(((Integer)obj).intValue());
				}
				else
				if(obj instanceof Long)
				{
					retStr.append(((Long)obj).longValue());
				}
				else
					if(obj instanceof java.lang.Double)
					{
						retStr.append(((Double)obj).doubleValue());
					}
				else
					if(obj instanceof Float)
					{
						retStr.append(((Float)obj).floatValue());
					}
				else
					if(obj instanceof CxSqlNull)
					{
						retStr.append("null");
					}
				else
				{
					if(obj != null)
					{
					// parmCounter has already moved on, so parmCounter-1 is the zero-based
					// position of the rejected value; a Date passed as the third parameter reports
					// 2.
					throw new PersistentSessionException(CxContext.msgs.generateMsg(5020,6,new Integer(parmCounter-1).toString(),fillString));
					}
					else
					{
						retStr.append("null");
					}
				}
			}
			else // write non-question mark character
			{
				retStr.append(cPtr[i]);
			}
		} // while more characters
		return retStr.toString();
	} // end replaceParms

	/**
	* Double the apostrophes of a string value so that it stays one SQL literal
	* @param String value - string value to be quoted
	* @return String value with apostrophes doubled
	*/
	private static String escapeLiteral(String value)
	{
		// Doubling keeps the value inside one literal, so it's becomes it''s. The 8 spare
		// characters leave room for a few doubled apostrophes without growing the buffer.
		StringBuffer buf = new StringBuffer(value.length() + 8);
		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			buf.append(c);
			if(c == QUOTE_DELIM)
			{
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Same substitution as the CxVector overload. With fewer parms than question marks, elementAt
	 * throws ArrayIndexOutOfBoundsException, which executeImmediate turns into a
	 * PersistentSessionException.
	 */
	public final String replaceParms(String fillString, Vector parms)
	throws PersistentSessionException
	{
		StringBuffer retStr = new StringBuffer(fillString.length());
		char[] cPtr = new char[fillString.length()];
		int parmCounter = 0;
		Object obj;
		if(parms == null) return fillString;
		fillString.getChars(0,fillString.length(),cPtr,0);
		// replace all question marks inline.
		for(int i = 0; i < fillString.length(); i++)
		{
			if(cPtr[i] == JDBC_DELIM)
			{
				obj = parms.elementAt(parmCounter++);
				if(obj instanceof String)
				{
					if( JDBCdriverType == 3 )
					{
						retStr.append("N" + quoteDelimeter + escapeLiteral((String)obj) + quoteDelimeter);
					}
					else
					{	
						retStr.append(quoteDelimeter + escapeLiteral((String)obj) + quoteDelimeter);
					}
				}
				else 
				if(obj instanceof java.lang.Integer)
				{
					retStr.append(((Integer)obj).intValue());
				}
				else
				if(obj instanceof Long)
				{
					retStr.append(((Long)obj).longValue());
				}
				else
					if(obj instanceof java.lang.Double)
					{
						retStr.append(((Double)obj).doubleValue());
					}
				else
					if(obj instanceof Float)
					{
						retStr.append(((Float)obj).floatValue());
					}
				else
					if(obj instanceof CxSqlNull)
					{
						retStr.append("null");
					}
				else
				{
					if(obj != null)
					{
					throw new PersistentSessionException(CxContext.msgs.generateMsg(5020,6,new Integer(parmCounter-1).toString(),fillString));
					}
					else
					{
						retStr.append("null");
					}
				}
			}
			else // write non-question mark character
			{
				retStr.append(cPtr[i]);
			}
		} // while more characters
		return retStr.toString();
	} // end replaceParms

	/**
	* Bypass the accessor object and execute query directly
	* It is up to the caller to release results set
	* @param String query - raw query to execute
	* The result set of a query becomes the current result set
	*/

	public final void executeImmediate(String query)
	throws PersistentSessionException
	{
		executeImmediate(query, (CxVector)null);
	}

	public final void executeImmediate(String query, CxVector parms)
	throws PersistentSessionException
	{
		executeImmediate(query, parms, 0);
	}

	/**
	 * Runs the query after replaceParms on the session's single shared Statement. A select becomes
	 * the current result set; anything else sets updateCount. Because that Statement is shared,
	 * executing on it again closes the previous result set, per JDBC. A retry in the catch blocks
	 * happens only when the handler returned, that is, after an idle reconnect, and then the step
	 * runs once more. Index errors from substitution are rethrown as PersistentSessionException.
	 */
	public final void executeImmediate(String query, CxVector parms, int indexType)
	throws PersistentSessionException
	{
		char cPtr[] = new char[query.length()];
		CxStringBuffer myBuf = new CxStringBuffer(query.length());
		myBuf.append(query);
		updateCount = 0;
		try
		{
			try
			{
				if(nonPreparedQuery == null)
				{
					nonPreparedQuery = conHdl.createStatement();
				}
			}
			catch (SQLException theException)
			{
				handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7,5518,currentQuery)));
				try
				{
					if(nonPreparedQuery == null)
					{
						nonPreparedQuery = conHdl.createStatement();
					}
				}
				catch (SQLException es)
				{
					throw new PersistentSessionException(JdbcException.getException(theException,7,5518,currentQuery));
				}
			}
			 currentQuery = replaceParms(query, parms);
			 if(myTrace.isEnabled())
				 CxContext.trace.write(sessionPool.getName(),"   ","Executing add hoc query: " + currentQuery);
			 try
			 {
				 //in case of select
				 if(nonPreparedQuery.execute(currentQuery))
				 {
					 currentResultSet = nonPreparedQuery.getResultSet();
					 if(currentResultSet == null)
					 {
						 throw new PersistentSessionException(JdbcException.getException(null,9,5506,currentQuery));
					 }
				 }
				 else // no result set to return, just an update
				 {
					 updateCount = nonPreparedQuery.getUpdateCount();
				 }	
			 }
			 catch (SQLException theException)
			 {
				 handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7,5518,currentQuery)));
				 try
				 {
					 //in case of select
					 if(nonPreparedQuery.execute(currentQuery))
					 {
						 currentResultSet = nonPreparedQuery.getResultSet();
						 if(currentResultSet == null)
						 {
							 throw new PersistentSessionException(JdbcException.getException(null,9,5506,currentQuery));
						 }
					 }
					 else // no result set to return, just an update
					 {
						 updateCount = nonPreparedQuery.getUpdateCount();
					 }                                                    
				 }
				 catch (SQLException es)
				 {
					 throw new PersistentSessionException(JdbcException.getException(theException,7,5518,currentQuery));
				 }
			 }
				return;
		} // end try
		catch (StringIndexOutOfBoundsException sie)
		{
			throw new PersistentSessionException(sie.toString());
		}
		catch (ArrayIndexOutOfBoundsException aie)
		{
			throw new PersistentSessionException(aie.toString());
		}

	} // end executeImmediate (with parms)

	public final void executeImmediate(String query, Vector parms)
	throws PersistentSessionException
	{
		char cPtr[] = new char[query.length()];
		StringBuffer myBuf = new StringBuffer(query.length());
		myBuf.append(query);

		updateCount = 0;
		try
		{
			try
			{
				if(nonPreparedQuery == null)
				{
					nonPreparedQuery = conHdl.createStatement();
				}
			}

			catch (SQLException theException)
			{
				handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7,5518,currentQuery)));
				try
				{
					if(nonPreparedQuery == null)
					{
						nonPreparedQuery = conHdl.createStatement();
					}
				}
				catch (SQLException es)
				{
					throw new PersistentSessionException(JdbcException.getException(theException,7,5518,currentQuery));
				}
			}
			currentQuery = replaceParms(query, parms);
			if(myTrace.isEnabled())
				CxContext.trace.write(sessionPool.getName(),"   ","Executing add hoc query: " + currentQuery);
			try
			{
				//in case of select
				if(nonPreparedQuery.execute(currentQuery))
				{
					currentResultSet = nonPreparedQuery.getResultSet();
					if(currentResultSet == null)
					{
						throw new PersistentSessionException(JdbcException.getException(null,9,5506,currentQuery));
					}
				}
				else // no result set to return, just an update
				{
					updateCount = nonPreparedQuery.getUpdateCount();
				}
			}
			catch (SQLException theException)
			{
				handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7,5518,currentQuery)));
				try
				{
					//in case of select
					if(nonPreparedQuery.execute(currentQuery))
					{
						currentResultSet = nonPreparedQuery.getResultSet();
						if(currentResultSet == null)
						{
							throw new PersistentSessionException(JdbcException.getException(null,9,5506,currentQuery));
						}
					}
					else // no result set to return, just an update
					{
						updateCount = nonPreparedQuery.getUpdateCount();
					}                                                    
				}
				catch (SQLException es)
				{
					throw new PersistentSessionException(JdbcException.getException(theException,7,5518,currentQuery));
				}
			}
				return;
		} // end try
		catch (StringIndexOutOfBoundsException sie)
		{
			throw new PersistentSessionException(sie.toString());
		}
		catch (ArrayIndexOutOfBoundsException aie)
		{
			throw new PersistentSessionException(aie.toString());
		}

	} // end executeImmediate (with parms)

	public final void executeImmediate(CxVector queries)
	throws PersistentSessionException
	{
		executeImmediate(queries, (CxVector)null);
	}

	/**
	 * Sends all queries as one JDBC batch. parms must be null or the same size as queries, and
	 * query i is filled from parms element i, itself a CxVector. Queries are added only when parms
	 * is non-empty. For driver types 0, 2 and 4 the whole filled text is uppercased, literals too:
	 * "where n = 'ab'" is sent as "WHERE N = 'AB'".
	 */
	public final void executeImmediate(CxVector queries, CxVector parms, int indexType)
	throws PersistentSessionException
	{
	// exectue all queries at once as a batch

	int[] updateCountArray;
	
	if(parms != null && queries.size() != parms.size())
	{
			throw new PersistentSessionException(CxContext.msgs.generateMsg(5031,6));
	}
	updateCount = 0;
	try
	{
		try
		{
			if(nonPreparedQuery == null)
			{
				nonPreparedQuery = conHdl.createStatement();
			}
		}
		catch (SQLException theException)
		{
			handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7,5518,currentQuery)));
			try
			{
				if(nonPreparedQuery == null)
				{
					nonPreparedQuery = conHdl.createStatement();
				}
			}
			catch (SQLException es)
			{
				throw new PersistentSessionException(JdbcException.getException(es,7,5518,currentQuery));
			}
		}
		// add each filled query to the batch
		if (parms != null && parms.size() > 0)
		{
			for(int i = 0; i < parms.size(); i++)
			{
				String query = (String)queries.elementAt(i);
				String thisQuery = replaceParms(query, (CxVector)parms.elementAt(i));
				if(JDBCdriverType == 0 || JDBCdriverType == 2 || JDBCdriverType == 4) 
					thisQuery = thisQuery.toUpperCase();
				try
				{
					nonPreparedQuery.addBatch(thisQuery);
				}
				catch (SQLException theException)
				{
					handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7,5518,currentQuery)));
					try
					{
						nonPreparedQuery.addBatch(thisQuery);
					}
					catch (SQLException es)
					{
						throw new PersistentSessionException(JdbcException.getException(es,7,5518,currentQuery));
					}
				}
				this.currentQuery += ("\n" + thisQuery);
			}
		}
		if(myTrace.isEnabled())
			CxContext.trace.write(sessionPool.getName(),"   ","Executing add hoc query: " + currentQuery);
		try
		{
			updateCountArray = nonPreparedQuery.executeBatch();
		}
		catch (SQLException theException)
		{
			handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7,5518,currentQuery)));
			try
			{
				updateCountArray = nonPreparedQuery.executeBatch();
			}
			catch (SQLException es)
			{
				throw new PersistentSessionException(JdbcException.getException(es,7,5518,currentQuery));
			}
		}
		// take sum of all update counters
		updateCount = 0;
		// Counts are summed as the driver returns them. A Statement.SUCCESS_NO_INFO entry (-2)
		// lowers the sum, so {3, 2, -2} gives 3.
		for(int i = 0; i < updateCountArray.length; i++)
			updateCount += updateCountArray[i];
		return;
	} // end try
	catch (StringIndexOutOfBoundsException sie)
	{
		throw new PersistentSessionException(sie.toString());
	}
	catch (ArrayIndexOutOfBoundsException aie)
	{
		throw new PersistentSessionException(aie.toString());
	}

} // end executeImmediate (with parms)

public final void executeImmediate(CxVector queries, CxVector parms)
throws PersistentSessionException
{
	// Runs the queries one by one, each with its own parms entry or none. Each run replaces
	// currentResultSet and updateCount, so only the last query's outcome remains.
	if(parms != null && queries.size() != parms.size())
	{
		throw new PersistentSessionException(CxContext.msgs.generateMsg(5031,6));
	}
	else
	{
		for(int i = 0; i < queries.size(); i++)
		{
			executeImmediate((String)queries.elementAt(i), (parms != null) ? (CxVector)parms.elementAt(i) : (CxVector)null);
		}
	}
} // end executeImmediate (with parms)

/**
* Get a handle to a result set
* @param none
* @return ResultSet
*/
public final ResultSet getResultSet()
{
	return this.currentResultSet;
}

/**
* Read an OLE/CLOB object as a string value
* @param String accessorName - name of accessor to use
* @param CxVector inArgs - input parameters to accessor
    * @return String
    */
	public final String readBLOB(String accessorName, CxVector inArgs)
		throws PersistentSessionException
	{
		// Runs the accessor and concatenates column 1 of every row, decoded as UTF-8. Driver type
		// 4 reads the column as a byte array; the others read a stream one character at a time. No
		// rows give an empty string. A null column or a missing result set, as after an update or
		// stored-procedure accessor, surfaces as message 5518 through the general catch.
		CxStringBuffer result = new CxStringBuffer();
		
		try
		{
			doService(accessorName, inArgs);
				while(currentResultSet.next())
				{				
					if(sessionPool.getDriverType() != 4)
					{
						InputStreamReader reader = new InputStreamReader(currentResultSet.getBinaryStream(1), "UTF8");
						int c;
						while( (c=reader.read()) != -1)
							result.append((char) c);
					}
					else
					{
						byte[] b = currentResultSet.getBytes(1);
						result.append(new String(b, "UTF8"));
					}
				}
		}
		catch (SQLException theException)
		{
			handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7,5518,"reading BLOB")));
			throw new PersistentSessionTransientException(JdbcException.getException(theException,7,5518,"reading BLOB"));
		}
		catch (Exception e1)
		{
			CxVector argList = new CxVector(2);
			argList.addElement("reading BLOB");
			argList.addElement(e1.toString());
			CxExceptionObject excpObj = CxContext.msgs.generateMsg(5518,7,argList);
			throw new PersistentSessionException(excpObj);
		}
		
		return result.toString();
	}

	/**
	* Write a BLOB to the database
	*
	* @param CxVector params - accessor name, BLOB value and, for a new key, the query returning it
	* @param long oid - key of the BLOB, negative when a new key is to be read back
	* @param int whatToDo - kind of write (1, 3, 5 or 4)
	* @return key of the BLOB written
	*/
	public long writeBLOB(CxVector params, long oid, int whatToDo) throws PersistentSessionException
	{
		// params holds the accessor name, then the value, then, for a negative oid, the query that
		// returns the new key. Kinds 1, 3 and 5: a non-negative oid is appended as the second
		// input and the accessor runs once. A negative oid runs the accessor with the value alone,
		// then the key query, and returns column 1 of its last row. If the key query yields no
		// rows, the negative oid comes back unchanged. Kind 4 never reads a key back. Any other
		// kind writes nothing and returns oid.
		int i = 0;
		CxVector inParams = new CxVector();
		boolean isNTBlob = (oid < 0);
		try
		{
			if( (whatToDo == 1) || (whatToDo == 3) || (whatToDo == 5) )
			{
				// get accessor from params
				String accessor = (String)params.elementAt(i++);
				inParams.addElement(params.elementAt(i++));
				
				// A negative oid means the key is not known yet and must be read back after the
				// write.
				if (isNTBlob) 
				{
					// write, then read the new key back
					synchronized(this.blobSemaphore)
					{
						// blobSemaphore is static, so this is one lock across every session in the
						// JVM. No other new-key write through this class can run between this
						// insert and the key query.
						doService(accessor, inParams);

						Statement stmt = null;
						try
						{
							stmt = this.conHdl.createStatement();
						}
						catch (SQLException theException)
						{
							handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7,5507,"writeBLOB")));
							stmt = this.conHdl.createStatement();
						}
						
						ResultSet rs= null;
						try
						{
							rs = stmt.executeQuery((String)params.elementAt(i++));
						}
						catch (SQLException theException)
						{
							handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7,5507,"writeBLOB")));
							rs = stmt.executeQuery((String)params.elementAt(i++));
						}
						while (rs.next())
						{
							oid = rs.getLong(1);
						}
						stmt.close();
						return oid;
					}
				}
				// Set additional input parms
				inParams.addElement(new Long(oid));
				doService(accessor, inParams);
			}
			else
			if (whatToDo == 4)
			{
				String accessor = (String)params.elementAt(i++);
				inParams.addElement(params.elementAt(i++));
				// Set additional input parms
				if (!isNTBlob) 
				{
					inParams.addElement(new Long(oid));
					doService(accessor, inParams);
				}
				else
				{
					// A new-key write of kind 4 still takes the shared lock, so it cannot
					// interleave with another session's insert and key read.
					synchronized(this.blobSemaphore)
					{
						doService(accessor, inParams);
					}
				}
			}
		}
		catch (SQLException theException)
		{
			checkForWarning();
			handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7,5507,"writeBLOB")));
			throw new PersistentSessionTransientException(JdbcException.getException(theException,7,5507,"writeBLOB"));
		}

		return oid;
	}

	/**
	* Retrieve the current database user id
	*
	* @param none
	* @return String user id
	*/
	public final String getCurrentUser()
	throws PersistentSessionException
	{
		return getCurrentUser(conHdl);
	}

	public static final String getCurrentUser(Connection theJDBCConnection)
	throws PersistentSessionException
	{
		String userName = null;
		try
		{
			// The user name is always returned upper-cased.
			userName = theJDBCConnection.getMetaData().getUserName().toUpperCase();

		}
		catch (SQLException theException)
		{
			throw new PersistentSessionException(JdbcException.getException(theException,7,5519,null));
		}
		return userName;
	}
	/**
	* Get names of tables in the schema of the current user
	*
	* @return CxVector of table names
	*/
	public final CxVector getSchemaInfo(String tableName)
	throws PersistentSessionException
	{
		if( sessionPool.getDriverType() == 0 || sessionPool.getDriverType() == 2 || sessionPool.getDriverType() == 4 )
			tableName = tableName.toUpperCase();
		// DB type 1 searches with a null schema, which JDBC treats as not narrowing by schema;
		// other types search the current user's schema.
		if(sessionPool.getDBType() == 1) // schema = null for db2
			return getSchemaInfo(null, tableName);
		else
			return getSchemaInfo(getCurrentUser(), tableName);
	}

	/**
	* Get names of tables using schema, table name supplied
	*
	* @return CxVector of table names
	*/
	public final CxVector getSchemaInfo(String schema, String tableName)
	throws PersistentSessionException
	{
		if( sessionPool.getDriverType() == 0 || sessionPool.getDriverType() == 2 || sessionPool.getDriverType() == 4 )
			tableName = tableName.toUpperCase();
		return getSchemaInfo(this.conHdl, schema, tableName);
	}

	/**
	* Get names of tables in a schema
	*
	* @return CxVector of table names
	*/
	public final static CxVector getSchemaInfo(Connection theJDBCConnection, String schema, String tableName)
	throws PersistentSessionException
	{
		// tableName is a JDBC search pattern, so % and _ act as wildcards: "A_B" also matches
		// "AXB". Column 3 of getTables is TABLE_NAME, and null types return every table type.
		try
		{
			DatabaseMetaData dbmd = theJDBCConnection.getMetaData();
			ResultSet rs = dbmd.getTables(null, schema, tableName, null);
			CxVector v = new CxVector();
			while (rs.next())
			{
				v.addElement(rs.getString(3));

			}
			rs.close();
			return v;
		}
		catch (SQLException theException)
		{
			throw new PersistentSessionException(JdbcException.getException(theException,6,5515,null));
		}
	}

	/**
	* Get SP names in supplied schema matching procname
	*
	* @param String schema
	* @param String procname
	* @return CxVector of SP names
	*/
	public final CxVector getSPInfo(String schema, String procName)
	throws PersistentSessionException
	{
		return getSPInfo(this.conHdl, schema, procName);
	}

	/**
	* Get SP names in supplied schema matching procname
	*
	* @param String schema
	* @param String procname
	* @return CxVector of SP names
	*/
	public final static CxVector getSPInfo(Connection theJDBCConnection, String schema, String procName)
	throws PersistentSessionException
	{
		// procName is a search pattern as well; column 3 of getProcedures is PROCEDURE_NAME.
		try
		{
			DatabaseMetaData dbmd = theJDBCConnection.getMetaData();
			ResultSet rs = dbmd.getProcedures(null, schema, procName);
			CxVector v = new CxVector();
			while (rs.next())
			{
				v.addElement(rs.getString(3));

			}
			rs.close();
			return v;
		}
		catch (SQLException theException)
		{
			throw new PersistentSessionException(JdbcException.getException(theException,6,5515,null));
		}
	}

	public final CxVector getColumnInfo(String schema, String tableName, String column)
	throws PersistentSessionException
	{
		try
		{
			DatabaseMetaData dbmd = conHdl.getMetaData();
			// Column 4 of getColumns is COLUMN_NAME; table and column names are patterns here too.
			ResultSet rs = dbmd.getColumns(null, schema, tableName, column);
			CxVector v = new CxVector();
			while (rs.next())
			{
				v.addElement(rs.getString(4));

			}
			rs.close();
			return v;
		}
		catch (SQLException theException)
		{
			handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,6,5515,null)));
			throw new PersistentSessionTransientException(JdbcException.getException(theException,6,5515,null));
		}
	}

	/**
	* Get sequence information matching the name supplied
	*
	* @param String sequenceName
	* @return CxVector of sequence names
	*/
	public final CxVector getSequenceInfo(String sequenceName)
	throws PersistentSessionException
	{
		return getSequenceInfo(this.conHdl, sequenceName, this.JDBCdriverType);
	}

	/**
	* Retrieve the index names of a table
	*/
	public final CxVector getIndexInfo(String schema, String tableName)
	throws PersistentSessionException
	{
		try
		{
			CxVector v = new CxVector();
			DatabaseMetaData dbmd = conHdl.getMetaData();
			// unique=false returns all indexes, and approximate=true allows cached statistics.
			// Column 6 is INDEX_NAME, which is null for statistics rows.
			ResultSet rs = dbmd.getIndexInfo(null, schema, tableName, false, true);
			while (rs.next())
			{
				v.addElement(rs.getString(6));
			}
			rs.close();
			return v;
		}
		catch (SQLException theException)
		{
			handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,6,5515,null)));
			throw new PersistentSessionTransientException(JdbcException.getException(theException,6,5515,null));
		}
	}

	/**
	* retrieve sequence information matching the names supplied
	*
	* @param Connection theJDBCConnection
	* @param String sequenceName
	* @return CxVector of sequence names
	*/
	public final static CxVector getSequenceInfo(Connection theJDBCConnection, String sequenceName, int jdbcDriverType)
	throws PersistentSessionException
	{
		// The name is bound rather than pasted into the SQL and compared with LIKE UPPER(?), so it
		// is matched upper-cased and % and _ work as wildcards. Driver type 4 reads a different
		// catalog view from the others.
		try
		{
			CxVector v = new CxVector();
			ResultSet rs;
			String query = null;
			if(jdbcDriverType == 4)
			{
				query = "select SEQNAME from syscat.sequences s where s.SEQNAME like UPPER(?)";
			}
			else
			{
				query = "select SEQUENCE_NAME from USER_SEQUENCES where SEQUENCE_NAME like UPPER(?)";
			}
			PreparedStatement statement = theJDBCConnection.prepareStatement(query);
			statement.setString(1, sequenceName);
			rs = statement.executeQuery();
			while (rs.next())
			{
				v.addElement(rs.getString(1));

			}
			rs.close();
			return v;
		}
		catch (SQLException theException)
		{
			throw new PersistentSessionException(JdbcException.getException(theException,6,5515,null));
		}
	}

	public boolean existsStoredProcedure (String schema, String procName)
	throws PersistentSessionException
	{
		if( JDBCdriverType == 0 || JDBCdriverType == 4 || JDBCdriverType == 2 )
			procName = procName.toUpperCase();
		String theSchema;
		if (sessionPool.getDBType() == 1)
		{
			theSchema = null;
		}
		else
		{
			theSchema = (schema == null) ? getCurrentUser() : schema;
		}
			CxVector temp = getSPInfo(theSchema, procName);
			if(temp != null && temp.size() != 0)
			{
				return true;
			}
		return false;
	}

	public boolean existsTable (String schema, String tableName)
	throws PersistentSessionException
	{
		if( JDBCdriverType == 0 || JDBCdriverType == 2 || JDBCdriverType == 4 )
			tableName = tableName.toUpperCase();
		CxVector temp;
		if (schema == null)
			temp = getSchemaInfo(tableName); // Uses currently logged in user
		else	
			temp = getSchemaInfo(schema, tableName); // Uses passed in schema name
		if(temp != null && temp.size() != 0) 
		{
			return true;
		}
		return false;
	}

	public boolean existsSequence (String sequenceName)
	throws PersistentSessionException
	{
		if( JDBCdriverType == 0 || JDBCdriverType == 2 || JDBCdriverType == 4 )
			sequenceName = sequenceName.toUpperCase();
		CxVector temp = getSequenceInfo(this.conHdl, sequenceName, this.JDBCdriverType);
		if(temp != null && temp.size() != 0) 
		{
			return true;
		}
		return false;
	}

	public boolean existsColumn(String schema, String table, String column) 
	throws PersistentSessionException
	{
		String theSchema = new String();
		if( JDBCdriverType == 0 || JDBCdriverType == 2 || JDBCdriverType == 4 )
		{
			table = table.toUpperCase();
			column = column.toUpperCase();
		}
		if (sessionPool.getDBType() == 1)
			theSchema = null;
		else 	
			theSchema = (schema == null) ? getCurrentUser() : schema;
		CxVector temp = getColumnInfo(theSchema, table, column);
		if(temp != null && temp.size() != 0) 
			return true;
		return false;
	}

	public boolean existsIndex(String schema, String table, String indexName)
	throws PersistentSessionException
	{
		String theSchema = new String();
		if( JDBCdriverType == 0 || JDBCdriverType == 2 || JDBCdriverType == 4 )
			table = table.toUpperCase();
		if( JDBCdriverType == 4 )
			indexName = indexName.toUpperCase();
		if (sessionPool.getDBType() == 1)
		{
			theSchema = null;
		}
		else
		{
			theSchema = (schema == null) ? getCurrentUser() : schema;
		}
		CxVector indices = getIndexInfo(theSchema, table);
		if(indices == null) return false;
		for(int i = 0; i < indices.size(); i++)
		{
			String ret = (String) indices.elementAt(i);
			// Null names from statistics rows are skipped, and the comparison ignores case.
			if(ret != null && ret.equalsIgnoreCase(indexName)) return true;
		}
		return false;
	} 

	/**
	 * Reads the current row without moving the cursor; hasMoreElements() must move it first. CHAR
	 * and VARCHAR come back as strings, LONGVARBINARY as an open stream, SQL NULL as null. For
	 * driver type 0, NUMERIC values are cut to Integer: 12.9 becomes 12, and 3000000000 wraps to
	 * -1294967296.
	 */
	public final Object nextRow ()
	throws PersistentSessionException
	{
		Vector ret = new Vector();

		if(currentResultSet == null) throw new PersistentSessionException(JdbcException.getException(null,9 ,5508,null));
		ResultSetMetaData rsMeta;
		try
		{
			rsMeta = currentResultSet.getMetaData();
			int colCount = rsMeta.getColumnCount();
			Object theObject = null;
			int objectType = -1;
			for(int i = 1; i <= colCount; i++)
			{
				objectType = rsMeta.getColumnType(i);
				if(objectType == Types.LONGVARBINARY)
				{
					ret.addElement(currentResultSet.getBinaryStream(i));
				}
				else
					if(objectType == Types.CHAR ||
				objectType == Types.VARCHAR)
				{
					ret.addElement(currentResultSet.getString(i));
				}
				else
				{
					theObject = currentResultSet.getObject(i);
					if(currentResultSet.wasNull())
						ret.addElement(null);
					else
						if(objectType == Types.NUMERIC)
					{
						if( JDBCdriverType == 0 )
						{
							ret.addElement(new Integer(((BigDecimal)theObject).intValue()));
						}
						else
						{	
							ret.addElement(theObject);
						}
					}
					else
					{
						ret.addElement(theObject);
					}
				}
			}
		}
		catch (SQLException theException)
		{
			handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7,5507,(currentAccessor != null) ? currentAccessor.getName() : currentQuery)));
			throw new PersistentSessionTransientException(JdbcException.getException(theException,7,5507,(currentAccessor != null) ? currentAccessor.getName() : currentQuery));
		}
		rsMeta = null;
		return ret;
	} // end nextRow


	/**************************************************************
	* The following "Enumeration" methods follow a particular 
	*   model.  Only one Enumeration may be in use at a time.
	*   The caller has to insure that hasMoreElements is capped off
	*   with hasMoreElements returning 'false'.  If this condition
	*   does not occur, the caller MUST call flush() or releaseResources()
	*   to release allocated resources such as ResultSets and Connections.
	****************************************************************/
	public final Object nextElement()
	throws PersistentSessionException
	{
		// Same row read as nextRow(), but returns a CxVector. It also turns every non-null DECIMAL
		// into an Integer for any driver, so 7.5 becomes 7.
		CxVector ret = new CxVector();
		if(currentResultSet == null) throw new PersistentSessionException(JdbcException.getException(null,9,5508,null));

		ResultSetMetaData rsMeta;
		try
		{ // check for type of result set directory
			rsMeta = currentResultSet.getMetaData();
		}
		catch (SQLException theException)
		{
			handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,6 ,5507,(currentAccessor != null) ? currentAccessor.getName() : currentQuery)));
			throw new PersistentSessionTransientException(JdbcException.getException(theException,6
			,5507,(currentAccessor != null) ? currentAccessor.getName() : currentQuery));
		}

		try
		{
			int colCount = rsMeta.getColumnCount();
			Object theObject = null;
			int objectType = -1;
			for(int i = 1; i <= colCount; i++)
			{
				objectType = rsMeta.getColumnType(i);

				if(objectType == Types.LONGVARBINARY ) // blob object
				{
					ret.addElement(currentResultSet.getBinaryStream(i));
				}
				else if( objectType == Types.CHAR || objectType == Types.VARCHAR)
				{
					ret.addElement(currentResultSet.getString(i));
				}
				else
				{
					theObject = currentResultSet.getObject(i);  // return object directly if not string
					if(currentResultSet.wasNull())
						ret.addElement(null);
					else if(objectType == Types.NUMERIC)
					{
						if(JDBCdriverType == 0)
						{ // returned as 'BigDecimal'
							ret.addElement(new Integer(((BigDecimal)theObject).intValue()));
						}
						else
						{
							ret.addElement(theObject);
						}
					}
					else
						if(objectType == Types.DECIMAL)
					{
						ret.addElement(new Integer(((BigDecimal)theObject).intValue()));
					}    
					else
					{
						ret.addElement(theObject);
					}
				}
			}
		}
		catch (SQLException theException)
		{
			handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7,5507,(currentAccessor != null) ? currentAccessor.getName() : currentQuery)));
			throw new PersistentSessionTransientException(JdbcException.getException(theException,7,5507,(currentAccessor != null) ? currentAccessor.getName() : currentQuery));
		}

		return ret;
	} // end next Element (for Enumeration)


	/**
	 * Moves the cursor, and returns false when no result set is current. After the last row the
	 * result set is closed and cleared while closeStatementOnLastRow is set, so calling
	 * nextElement() after a false return throws 5508.
	 */
	public final boolean hasMoreElements()
	throws PersistentSessionException
	{
		if(currentResultSet == null) return false;
		boolean retVal = false;
		try
		{
		// moves the result set if more records exist
		// else returns false and we clean up the resultSet
			retVal = currentResultSet.next();
		}
		catch (SQLException theException)
		{
			handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,6 ,5507,(currentAccessor != null) ? currentAccessor.getName() : currentQuery)));
			throw new PersistentSessionTransientException(JdbcException.getException(theException,6
			,5507,(currentAccessor != null) ? currentAccessor.getName() : currentQuery));
		}

		if(!retVal)
		{ // we don't have any more records, let's clean up the Result sets
			if(closeStatementOnLastRow)
			{
				try
				{
					currentResultSet.close();
				}
				catch (SQLException theException)
				{
					handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,
					6 ,5507,(currentAccessor != null) ? currentAccessor.getName() : currentQuery)));
					throw new PersistentSessionTransientException(JdbcException.getException(theException
					,6 ,5507,(currentAccessor != null) ? currentAccessor.getName() : currentQuery));
				}
				currentResultSet = null;
			}
		} // end if(!retVal
		return retVal;
	} // end hasMoreElements


	/**
	 * If close fails, the exception is thrown before currentResultSet is cleared.
	 */
	public final void flush()
	throws PersistentSessionException
	{ // close out any open objects to the DB.  the Session remains available
		if(currentResultSet != null)
		{
			try
			{
				currentResultSet.close();
			}
			catch (SQLException theException)
			{
				handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,6,5516,null)));
				throw new PersistentSessionTransientException(JdbcException.getException(theException,6,5516,null));
			}
		}
		currentResultSet = null;
	}

	public int getUpdateCount()
	{
		return updateCount;
	}

	/**
	 * setMaxRowCount method for a dba object.  This method allows callers to
	 * set the maximum number of rows to retrieve.  'setMaxRows defaults to
	 * '0' (no limit).
	 *   @param String accessorName
	 *   @parm int NumRows
	 *
	 */
	public final void setMaxRowCount (String accessorName, int NumRows) throws PersistentSessionException
	{
		// Unknown accessors and accessors without a prepared statement are ignored. 0 means no
		// limit, as in Statement.setMaxRows.
		if (accessorDir.containsKey(accessorName) )
		{
			DBAccessorObject myAccessor = null;
			Statement stmt_handle = null;
			try
			{
				myAccessor = (DBAccessorObject)accessorDir.get(accessorName);
				stmt_handle  = myAccessor.getStmtHandle();
			}
			catch (SQLException theException)
			{
				handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7,5523,myAccessor.getName())));
				throw new PersistentSessionTransientException(JdbcException.getException(theException,7,5523
				,myAccessor.getName()));
			}
			if (stmt_handle != null)
			{
				try
				{
					stmt_handle.setMaxRows (NumRows);
				}
				catch (SQLException theException)
				{
					handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7
					,5523,myAccessor.getName())));
					throw new PersistentSessionTransientException(JdbcException.getException(theException,7, 5523, myAccessor.getName()));
				}
			}
		}
	}

	/**
	* Register a new Accessor to a DB session
	* @param String accessorName
	* @param String accessor
	* @return nothing
	*/  
	public final void registerAccessor(String accessorName, String accessor)
	throws PersistentSessionException
	{
		registerAccessor(accessorName, accessor, false, null);
	}

	public final void registerAccessor(String accessorName, String accessor, boolean replace)
	throws PersistentSessionException
	{
		registerAccessor(accessorName, accessor, replace, null);
	}

	/**
	 * With replace set, any existing entry is released first, and a missing one is fine. Without
	 * it, a duplicate name throws DuplicateAccessorException (5511). For driver types 0, 2 and 4
	 * the whole accessor text is uppercased, string literals included.
	 */
	public final void registerAccessor(String accessorName, String accessor, boolean replace, Date registrationDate)
	throws PersistentSessionException
	{
		DBAccessorObject newAccessor = null;
		if(myTrace.isEnabled())  //send accessor if tracing is on
		{
			CxVector myParms = new CxVector(2);
			myParms.addElement(accessorName);
			myParms.addElement(accessor);
			CxContext.trace.write(sessionPool.getName(), "   ", CxContext.msgs.generateMsg(6251, 4, myParms).getMsg());
		}
		if(replace)
		{
			releasePreparedSql(accessorName);
		}
		else if(true == accessorDir.containsKey(accessorName)) // trying to register a duplicate
		{
			throw new DuplicateAccessorException(CxContext.msgs.generateMsg(5511,7,accessorName));
		}
		// convert object names to uppercase
		newAccessor = null;
		if(JDBCdriverType == 0 || JDBCdriverType == 2 || JDBCdriverType == 4)
		{
			accessor = accessor.toUpperCase();
		}
		try
		{
			// The accessor is built against the current conHdl, so its prepared statement belongs
			// to this connection.
			newAccessor = new DBAccessorObject(accessorName, accessor, conHdl,registrationDate);
		}
		catch (DBAccessorObjectException accest)
		{
			throw new PersistentSessionException(accest.getExceptionObject());
		}
		accessorDir.put(accessorName, newAccessor);
		return;
	}

	/**
	 * Nested transactions are refused with 5026. inTransaction is set only once autocommit is off;
	 * that step is retried once after an idle reconnect.
	 */
	public final void beginWork()
	throws PersistentSessionException
	{
		if (this.inTransaction)
		{
			throw new PersistentSessionException(CxContext.msgs.generateMsg(5026, 7));
		}
	
		try
		{
			conHdl.setAutoCommit(false);
		}
		catch (SQLException theException)
		{
			handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7,5516,null)));
			try
			{
				conHdl.setAutoCommit(false);
			}
			catch (SQLException es)
			{
				throw new PersistentSessionException(JdbcException.getException(es,7,5516,null));
			}
		}
		this.inTransaction = true;
	} // end beginWork

	/**
	 * inTransaction is cleared before commit(), so a failed commit still leaves the session
	 * outside a transaction. A failed commit throws before autocommit is restored. A failure while
	 * restoring autocommit is retried once and then ignored.
	 */
	public final void commit()
	throws PersistentSessionException
	{
		this.inTransaction = false;
		try
		{
			conHdl.commit();
		}
		catch (SQLException theException)
		{
			handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,7,5516,null)));
			throw new PersistentSessionTransientException(JdbcException.getException(theException,7,5516,null));
		}
		try
		{
			conHdl.setAutoCommit(true);
		}
		catch (SQLException theException)
		{
			try
			{
				handlePossibleConnectException(theException);
			}
			catch (PersistentSessionException ee)
			{ // we're just committing, who cares at this point ?
			}
			try
			{
				conHdl.setAutoCommit(true);
			}
			catch (SQLException es)
			{
			}
		}
	}

	/**
	 * Errors from rollback and from restoring autocommit are swallowed after the connection check,
	 * which may still reconnect.
	 */
	public final void rollback()
	throws PersistentSessionException
	{
		this.inTransaction = false;
		try
		{
			conHdl.rollback();
		}
		catch (SQLException theException)
		{
			try
			{
				handlePossibleConnectException(theException);
			}
			catch (PersistentSessionException ee)
			{ // we're rolling back, who cares at this point ?
			}
		}
		try
		{
			this.conHdl.setAutoCommit(true);
		}
		catch (SQLException theException)
		{
			try
			{
				handlePossibleConnectException(theException);
			}
			catch (PersistentSessionException ee)
			{ // we're rolling back, who cares at this point ?
			}
			try
			{
				conHdl.setAutoCommit(true);
			}
			catch (SQLException es)
			{
			}
		}
	}

	// print the warning chain of the connection
	private final void checkForWarning()
	{
		// Prints the connection's warning chain to standard output; a failure to read the chain is
		// ignored.
		SQLWarning warning = null;
		try
		{
			warning = conHdl.getWarnings();
		}
		catch (SQLException e)
		{
			return;
		}
		if (warning != null)
		{
			System.out.println("\n *** Warning ***\n");
			while (warning != null)
			{
				System.out.println("SQLState: " + warning.getSQLState());
				System.out.println("Message:  " + warning.getMessage());
				System.out.println("Vendor:   " + warning.getErrorCode());
				System.out.println("");
				warning = warning.getNextWarning();
			}
		}
	}

	/**
	 * Binds values to the statement's placeholders after clearing the old ones. Without indexes,
	 * value i goes to placeholder i+1. With indexes, indexes[i] is a zero-based position: values
	 * (a, b) with indexes (2, 0) bind a to the third placeholder and b to the first. Null values
	 * are skipped and leave their placeholder unset. CxSqlNull becomes a typed SQL NULL. An
	 * InputStream is bound as binary, with available() as its length. Any non-SQL failure, such as
	 * a non-Integer index, becomes a plain PersistentSessionException.
	 */
	private final void setParameters(PreparedStatement theStatement, CxVector values, CxVector indexes) throws PersistentSessionException
	{
		int size = values.size();
		try
		{
		theStatement.clearParameters();
		int thisParmPos = 0;
		for(int i = 0;  i < size; i ++)
		{
			if(indexes == null || indexes.size() == 0) thisParmPos = i;
			else
			{
			thisParmPos = ((Integer)indexes.elementAt(i)).intValue();
			}
			Object newValue = values.elementAt(i);
			if(newValue != null)
			{
			if(newValue instanceof CxSqlNull)
			{
			theStatement.setNull(thisParmPos + PARAMETER_INDEX_OFFSET, getSQLType(((CxSqlNull)newValue).getTypeNum()));
			}
			else if(newValue instanceof InputStream)
			{
			theStatement.setBinaryStream(thisParmPos + PARAMETER_INDEX_OFFSET, (InputStream)newValue, ((InputStream)newValue).available());
			}
			else
			theStatement.setObject(thisParmPos + PARAMETER_INDEX_OFFSET,newValue);
			}
		}    
		}
		catch (SQLException theException)
		{
		  handlePossibleConnectException(theException,new PersistentSessionException(JdbcException.getException(theException,9 ,5510,null)));
		  throw new PersistentSessionTransientException(JdbcException.getException(theException,9 ,5510,null));
		}
		catch (Exception e)
		{
		throw new PersistentSessionException(e.toString());
		}
	}

	/**
	* Register output parameters based on whether parms are defined with StoredProc OutParam
	* or simply jdbc types
	*/
	private final void registerOutputParameters(DBAccessorObject myAccessor, CxVector outputParameters)
	throws PersistentSessionException
	{
		// The first non-null element decides the form for the whole list. StoredProcedureParam
		// supplies its JDBC type directly; StoredProcedureOutParam maps a type name through
		// getSQLTypeFromSQLStringDataType. A list mixing both forms fails with ClassCastException.
		// An all-null list registers nothing. Indexes are used as JDBC indexes as given, without
		// PARAMETER_INDEX_OFFSET. Any other element type throws.
		CallableStatement call_handle = null;
		try
		{
			call_handle = (CallableStatement)myAccessor.getStmtHandle();
		}
		catch (SQLException theException)
		{
			handlePossibleConnectException(theException,new PersistentSessionException(CxContext.msgs.generateMsg(5520,9,myAccessor.getAccessor())));
			try
			{
				call_handle = (CallableStatement)myAccessor.getStmtHandle();
			}
			catch (SQLException es)
			{
				throw new PersistentSessionException(CxContext.msgs.generateMsg(5520,9,myAccessor.getAccessor()));
			}
		}
		// find out if object is of a specialized type or just and JDBC type
		Object testObj = null;
		Enumeration myEnum = outputParameters.elements();
		while(myEnum.hasMoreElements())
		{
			testObj = myEnum.nextElement();
			if(testObj != null)
			break;
		}
		if (testObj == null)
		{
			return;
		}
		if(testObj instanceof StoredProcedureParam)
		{
			int size = outputParameters.size();
      
			for(int i = 0; i < size; i++)
			{
			StoredProcedureParam spp =  (StoredProcedureParam)outputParameters.elementAt(i);
			if(spp != null)
			{
				try
				{
				call_handle.registerOutParameter(spp.getParamIndex(), spp.getParamDataTypeJDBC());
				}
				catch (SQLException theException)
				{
				handlePossibleConnectException(theException,new PersistentSessionException(CxContext.msgs.generateMsg(5520,9,myAccessor.getAccessor())));
				try
				{
					call_handle.registerOutParameter(spp.getParamIndex(), spp.getParamDataTypeJDBC());
				}
				catch (SQLException es)
				{
					throw new PersistentSessionException(CxContext.msgs.generateMsg(5520,9,myAccessor.getAccessor()));
				}
				}
			}
			} // end for
		} // end if(testObj instanceof
		else
		if(testObj instanceof StoredProcedureOutParam)
		{
			StoredProcedureOutParam spp;
			int size = outputParameters.size();
			for(int i = 0; i < size; i++)
			{
				spp =  (StoredProcedureOutParam)outputParameters.elementAt(i);
				if(spp != null)
				{
					try
					{
						call_handle.registerOutParameter(spp.getParameterIndex(), getSQLTypeFromSQLStringDataType(spp.getDataType()));
					}
					catch (SQLException theException)
					{
						handlePossibleConnectException(theException,new PersistentSessionException(CxContext.msgs.generateMsg(5520,9,myAccessor.getAccessor())));
						try
						{
							call_handle.registerOutParameter(spp.getParameterIndex(), getSQLTypeFromSQLStringDataType(spp.getDataType()));
						}
						catch (SQLException es)
						{
							throw new PersistentSessionException(CxContext.msgs.generateMsg(5520,9,myAccessor.getAccessor()));
						}
					}
				}
			}
		}
		else
		{
			throw new PersistentSessionException("Output parmeter for stored procedure is not in right format.");
		}
	 }

	 /**
	  * For data stores whose URL starts with one of the two listed prefixes, the remaining results
	  * and the update count are consumed before output values are read. Values go back into the
	  * same parameter objects. INTEGER parameters that arrive as BigDecimal are cut to Integer, so
	  * 41.8 becomes 41.
	  */
	 private final void fetchOutputParameters (DBAccessorObject myAccessor, CxVector outParms)
	 throws PersistentSessionException
	 {
		Object retobj;
		CallableStatement call_handle = null;
		try
		{
			call_handle = (CallableStatement)myAccessor.getStmtHandle();
		}
		catch (SQLException theException)
		{
			handlePossibleConnectException(theException,new PersistentSessionException(CxContext.msgs.generateMsg(5521,9,myAccessor.getAccessor())));
			try
			{
				call_handle = (CallableStatement)myAccessor.getStmtHandle();
			}
			catch (SQLException es)
			{
				throw new PersistentSessionException(CxContext.msgs.generateMsg(5521,9,myAccessor.getAccessor()));
			}
		}
		// read off any remaining result sets before getting the output parms
		if((dataStoreName.startsWith("jdbc:ibm-valredor:sqlserver"))
		|| (dataStoreName.startsWith("jdbc:spy")))   // ** only for these drivers
		{ 
			try
			{
				clearResultSets(call_handle);
			}
			catch (SQLException theException)
			{
				handlePossibleConnectException(theException,new PersistentSessionException(CxContext.msgs.generateMsg(5521,9,myAccessor.getAccessor())));
				try
				{
					clearResultSets(call_handle);
				}
				catch (SQLException es)
				{
					throw new PersistentSessionException(CxContext.msgs.generateMsg(5521,9,myAccessor.getAccessor()));
				}
			}
			try
			{
				while(call_handle.getMoreResults())
				{
				}
			}
			catch (SQLException theException)
			{
				handlePossibleConnectException(theException,new PersistentSessionException(CxContext.msgs.generateMsg(5521,9,myAccessor.getAccessor())));
				try
				{
					while(call_handle.getMoreResults())
					{
					}
				}
				catch (SQLException es)
				{
					throw new PersistentSessionException(CxContext.msgs.generateMsg(5521,9,myAccessor.getAccessor()));
				}
			}
			
			try
			{
				call_handle.getUpdateCount();
			}
			catch (SQLException theException)
			{
				handlePossibleConnectException(theException,new PersistentSessionException(CxContext.msgs.generateMsg(5521,9,myAccessor.getAccessor())));
				try
				{
					call_handle.getUpdateCount();
				}
				catch (SQLException es)
				{
					throw new PersistentSessionException(CxContext.msgs.generateMsg(5521,9,myAccessor.getAccessor()));
				}
			}
		} // end if
		// find out if object is of a specialized type or just and JDBC type
		Object testObj = null;
		Enumeration myEnum = outParms.elements();
		while(myEnum.hasMoreElements())
		{
			testObj = myEnum.nextElement();
			if(testObj != null)
			break;
		}
		// if we don't get any non-nulls at all, assume they all are intended to be nulls
		if(testObj == null) return;
		if(testObj instanceof StoredProcedureParam)
		{
			int size = outParms.size();

			for(int i = 0; i < size; i++)
			{
				StoredProcedureParam spp =  (StoredProcedureParam)outParms.elementAt(i);
				if(spp != null)
				{
					int thisParm = spp.getParamIndex();
			
					try
					{
						retobj = call_handle.getObject(thisParm);
					}
					catch (SQLException theException)
					{
						handlePossibleConnectException(theException,new PersistentSessionException(CxContext.msgs.generateMsg(5521,9,myAccessor.getAccessor())));
						try
						{
							retobj = call_handle.getObject(thisParm);
						}
						catch (SQLException es)
						{
							throw new PersistentSessionException(CxContext.msgs.generateMsg(5521,9,myAccessor.getAccessor()));
						}
					}
					if(spp.getParamDataTypeJDBC() == Types.INTEGER)
					{
						if((retobj != null) && (retobj instanceof BigDecimal))
						{
							retobj = new Integer(((BigDecimal)retobj).intValue());
						}
					}
					spp.setParamValue(retobj);
				}
			}
		}
		else
		if(testObj instanceof StoredProcedureOutParam)
		{
			StoredProcedureOutParam spp;
			int size = outParms.size();
			for(int i = 0; i < size; i++)
			{
				spp =  (StoredProcedureOutParam)outParms.elementAt(i);
				if(spp != null)
				{
					try
					{
						spp.setValue(call_handle.getObject(spp.getParameterIndex()));
					}
					catch (SQLException theException)
					{
						handlePossibleConnectException(theException,new PersistentSessionException(CxContext.msgs.generateMsg(5521,9,myAccessor.getAccessor())));
						try
						{
							spp.setValue(call_handle.getObject(spp.getParameterIndex()));
						}
						catch (SQLException es)
						{
							throw new PersistentSessionException(CxContext.msgs.generateMsg(5521,9,myAccessor.getAccessor()));
						}
					}
				}
			}
		}
		else
		{
			throw new PersistentSessionException("Output parmeter for stored procedure is not in right format.");
		}
   } // end fetchOutputParameters


	/**
	* Hand the session back: roll back an open transaction, then either drop
	* the connection of a scratch session or close the current result set
	* and free the session in its pool.
	*/
	public final void release()
	{
		// Never throws; every failure is swallowed. An open transaction is rolled back first,
		// whatever the status.
		inService = false;
		if (inTransaction)
		{
			inTransaction = false;
			if (conHdl != null)
			{
				try
				{
					try{CxContext.log.logMsg(CxContext.msgs.generateMsg(5033,1));}catch (Exception e){};
					conHdl.rollback();
				}
				catch (Exception e)
				{
					try{CxContext.log.logMsg(CxContext.msgs.generateMsg(5034,1));}catch (Exception e1){};
				}
				try
				{
					conHdl.setAutoCommit(true);
				}
				catch (Exception e)
				{
				}
			}
		}
		// A non-scratch session not marked in use (status 1) stops here. After one release its
		// status is 2, so a repeated call does not free it in the pool again. A scratch session
		// (type -1) always has its result set flushed and its connection dropped.
		if(status != 1 && sessionType != -1) return;
		try
		{
			if(sessionType == -1)
			{
				try{flush();}catch(PersistentSessionException ee){}
				dropConnection();
				return;
			}
			else
			{
				currentAccessor = null;
				if(currentResultSet != null)
				{
					try
					{
					 currentResultSet.close();
					}
					catch (SQLException theException)
					{
						try
						{
						handlePossibleConnectException(theException);
						}
						catch (PersistentSessionException ee)
						{
							// at this point, we will refuse to be intimidated
						}
					}
					currentResultSet = null;
				}
				sessionPool.freeSession(this);
				if(myTrace.isEnabled(2))
					CxContext.trace.write(sessionPool.getName(), "   ",
						"Released session "+ this.sessionName);
				this.setStatus(2);
				if(currentResultSet != null)
				{
					try
					{
					 currentResultSet.close();
					}
					catch (SQLException theException)
					{
						// if this as far as it goes, who really cares ?
					}
					currentResultSet = null;
				}
			}
		}
		catch (Exception e)
		{ // It happens every once in a while...    
		}
	} // end release()

	/**
	 * Accepts type codes 0 to 10 only. 0 and 1 both give Types.OTHER, and 5 and 7 both give
	 * Types.VARCHAR. Example: 9 gives Types.LONGVARBINARY; 11 throws 5512 naming 11.
	 */
	private final int getSQLType(int outParam) throws PersistentSessionException
	{
		int ret = 0; // error
		switch(outParam)
		{
			case 0:
				ret = Types.OTHER;
				break;
			case 1:
				ret = Types.OTHER;
				break;
			case 2:
				ret = Types.INTEGER;
				break;
			case 3:
				ret = Types.FLOAT;
				break;
			case 4:
				ret = Types.DOUBLE;
				break;
			case 5:
				ret = Types.VARCHAR;
				break;
			case 6:
				ret = Types.DATE;
				break;
			case 7:
				ret = Types.VARCHAR;
				break;
			case 8:
				ret = Types.LONGVARCHAR;
				break;
			case 9:
				ret = Types.LONGVARBINARY;
				break;
			case 10:
				ret = Types.BLOB;
				break;
			default:
				Integer highNumber = new Integer(outParam);
				throw new PersistentSessionException(JdbcException.getException(null,9 ,5512,highNumber.toString()));
		} // end switch
		return ret;
	}

	/**
	 * Matching ignores case and the first match wins. "NUMBER" gives Types.FLOAT and "double"
	 * gives Types.DOUBLE. Any name starting with varchar, varchar2 or nvarchar, such as
	 * "VARCHAR2(30)", gives Types.VARCHAR. Unrecognised names give Types.OTHER.
	 */
	private final int getSQLTypeFromSQLStringDataType (String sqlStringDataType)
	{
		int retVal = 0;
		if(sqlStringDataType.equalsIgnoreCase("NUMBER") 
		|| sqlStringDataType.equalsIgnoreCase("float")
		|| sqlStringDataType.equalsIgnoreCase("DECIMAL"))
		{
			retVal = Types.FLOAT;
		}
		else
		if(sqlStringDataType.equalsIgnoreCase("INTEGER")
		|| sqlStringDataType.equalsIgnoreCase("integer")
		|| sqlStringDataType.equalsIgnoreCase("INTEGER"))
		{
			retVal = Types.INTEGER;
		}
		else
		if(sqlStringDataType.equalsIgnoreCase("NUMBER")
		|| sqlStringDataType.equalsIgnoreCase("double")
		|| sqlStringDataType.equalsIgnoreCase("double"))
		{
			retVal = Types.DOUBLE;
		}
		else
		if(sqlStringDataType.toLowerCase().startsWith("VARCHAR2".toLowerCase())
		|| sqlStringDataType.toLowerCase().startsWith("nvarchar".toLowerCase())
		|| sqlStringDataType.toLowerCase().startsWith("VARCHAR".toLowerCase()))
		{	
			retVal =  Types.VARCHAR;
		}
		else
		if(sqlStringDataType.toLowerCase().startsWith("VARCHAR2".toLowerCase())
		|| sqlStringDataType.toLowerCase().startsWith("nvarchar".toLowerCase())
		|| sqlStringDataType.toLowerCase().startsWith("varchar".toLowerCase()))
		{
			retVal =  Types.VARCHAR;
		}
		else
		if(sqlStringDataType.equalsIgnoreCase("DATE") 
		|| sqlStringDataType.equalsIgnoreCase("date")
		|| sqlStringDataType.equalsIgnoreCase("date"))
		{
			retVal =  Types.DATE;
		}
		else
		{
			retVal = Types.OTHER; // not recognized
		}
		return retVal;
    } // end getSQLTypeFromSQLStringDataType


	// Indicates if an accessor has been registered to this session
	public boolean isAccessorRegistered(String accessorName)
	{
		if(accessorDir == null) return false;
		return (accessorDir.get(accessorName) != null);
	}


	public Date getAccessorRegistrationDate(String accessorName)
	{
		Date registrationDate = null;
		if(accessorDir != null)
		{
			DBAccessorObject accessorObject = (DBAccessorObject)accessorDir.get(accessorName);
			if(accessorObject != null)
			{
				registrationDate = accessorObject.getAccessorRegistrationDate();
			}
		}
		return registrationDate;

	}
	
	public final String getSessionName() // name of the session pool
	{
		return sessionPool.getName();
	}

	public final String getName()  //session name
	{
		return sessionName;
	}

	public final int getDBType()
	{
		return sessionPool.getDBType();
	}

	/**
	 * Unlike the inTransaction field, this reads the connection: true when autocommit is off. With
	 * no connection, or on a driver error, it reports false.
	 */
	public final boolean inTransaction ()
	{
		if(null != conHdl)
		{
			try
			{
				return !(conHdl.getAutoCommit());
			}
			catch(SQLException theException)
			{
			   try
			   {
				   handlePossibleConnectException(theException);
			   }
			   catch(PersistentSessionException ee){}
			}
		}
		return false;
	} // end inTransaction

	public String getOwner()
	{
		CxExceptionObject myException;
		myException = CxContext.msgs.generateMsg(2254, 6, "Method has been obsoleted.");
		 throw new UnsupportedOperationException(myException.getFormattedMsg());
	}

	/**
	 * getMoreResults() closes the current result set and returns false both at the end and at an
	 * update count, so the loop stops at the first update count. After a connection error, a
	 * transient exception (reconnect during a service) repeats the loop once. A handler that
	 * returns normally continues without repeating. Any other session exception is rethrown as
	 * SQLException with the original message and state.
	 */
	private void clearResultSets(PreparedStatement stmt_handle) throws SQLException
	{
		try
		{
			while(stmt_handle.getMoreResults())
			{
			}
		}
		catch (SQLException theException)
		{
			try
			{
				handlePossibleConnectException(theException);
			}
			catch (PersistentSessionTransientException ee)
			{  // let's try again
				try
				{
					while(stmt_handle.getMoreResults())
					{
					}
				}
				catch (SQLException es)
				{
					throw new SQLException (es.getMessage(),es.getSQLState());
				}
			}
			catch (PersistentSessionException ee)
			{
				throw new SQLException(theException.getMessage(),theException.getSQLState());
			}
		}
		ResultSet tmpRS;
		// we got here, if we don't have a result set anymore, just return
		try
		{
			// Closes whatever result set the statement still exposes once draining ends.
			if((tmpRS = stmt_handle.getResultSet()) == null) 
			{
				return;
			}
			tmpRS.close();
		}
		catch (SQLException theException)
		{
			try
			{
				handlePossibleConnectException(theException);
			}
			catch (PersistentSessionTransientException ee)
			{ // let's try again
				try
				{
					if((tmpRS = stmt_handle.getResultSet()) == null) return;
					tmpRS.close();
				}
				catch (SQLException es)
				{
					throw new SQLException (es.getMessage(),es.getSQLState());
				}
			}
			catch (PersistentSessionException ee)
			{
				throw new SQLException(theException.getMessage(),theException.getSQLState());
			}
		}  // end catch(SQLException
	} // end clearResultSets


	/**
	* Methods to satisfy the scavengeable interface
	*/
	public void setScavengedBit()
	{
		this.scavengedBit = true;
	}

	public void resetScavengedBit()
	{
		this.scavengedBit = false;
	}

	public boolean isScavenged()
	{
		return scavengedBit;
	}
}
