package Server.RepositoryServices;

import PrineVel.Base64;
import PrineVel.BaseRunTimes.BaseRunTimeManager;
import PrineVel.BaseRunTimes.RunTimeEntityException;
import PrineVel.CxConstant;
import PrineVel.CxContext;
import PrineVel.CxVector;
import PrineVel.CxVersion;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.CxEngineObjectNotFound;
import PrineVel.Exceptions.CxVersionFormatException;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.ReposEntityNotFoundException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;
import PrineVel.ZipIO;

import Model.ModelConstant;
import Model.ModelDLMMethod;

import Server.Engine;
import Server.MapMetaData;

import XMLProcessors.XMLProcessorFactoryException;
import XMLProcessors.XMLReposEntities.XMLDLMProcessor;
import XMLProcessors.XMLReposEntities.XMLDLMPropertyProcessor;

import com.ibm.btools.entity.CWTypeLibrary.PropAttribute;
import com.ibm.btools.entity.CWTypeLibrary.mapProperty;
import com.ibm.btools.entity.CWTypeLibrary.state;
import com.ibm.btools.entity.NativeMap.NativeMap;
import com.ibm.btools.entity.NativeMap2.NativeMap2;
import com.ibm.btools.orion.NoNameSpaceXmlSerializer;
import com.ibm.btools.orion.XmlObjectVector;
import com.ibm.btools.orion.XmlSerializer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedMap;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.xml.sax.SAXException;

/**
 * Repository entity for a native map definition and its DLM information.
 */
public class ReposNativeMapDefinition 
extends ReposEntityWithProperties implements ReposStorable, MapMetaData, ModelConstant
{
	private static final String copyright = "(C) Copyright Example Corp. 1997, 2003.";
	
	// Map status
	private int status = UNKNOWN;
	
	// The name of a DLM object that is used to maintain information 
	// about this component.
	private static final String m_dummyName = new String("_CW_UnKNOWN_");

	// the DLM name and version used by this map.
	private String dlmName = m_dummyName;					// Map name
	private CxVersion dlmVersion = new CxVersion(0, 0, 0);	// Map version

	// indicates whether this instance uses the frozen version of its dlm.
	private boolean isFrozenVersion = false;

	// The name of the DLM entry point for running this map.
	private String dlmMethod = m_dummyName;
	
	// The descriptor of the Map
	private String m_xmlDoc ;
	
	private static final int OUT_OF_SYNC = 0;
	private static final int POPULATED = 1;
	private static final int COMPILED = 2;
	private int m_inSync ;
	
	private Vector boundConns ;
	
	// Whether the map is new object or already exist in repository
	private boolean m_isNewObject = false;
	
	private boolean m_preXML;
	
	private boolean m_xmlWritten;
	
	private boolean m_newXMLBlob = true;
	
	private boolean m_populated = false;
	
    private static final String REPOSITORY_VERSION_NUMBER = "4.2.0" ;
    
    protected static final String MY_TABLE_NAME =  "CxReposNativeMaps";
	
	private static final String STRUCTURE_VERSION_3_0_0 = "1.0.0" ;
	private static final String STRUCTURE_VERSION_4_0_0 = "2.0.0" ;
	private static final String STRUCTURE_VERSION_4_2_0 = "4.2.0";

	public static final String CURRENT_STRUCTURE_VERSION = STRUCTURE_VERSION_4_2_0;
	
	private CxVersion m_structureVersion;
	
	private String NAME_RETRIEVAL ;
	private String NAME_RETRIEVAL_ACCESSOR ;
	private String RETRIEVE_BY_NAME_ONLY ;
	private String RETRIEVE_BY_NAME_ONLY_ACCESSOR;
	
    /**
     * Property values
     */
	public final String DATA_VALIDATION_LEVEL = "DATA_VALIDATION_LEVEL";
	public final String FAIL_ON_INVALID_DATA = "FAIL_ON_INVALID_DATA";
	public final String MAPPING_DIRECTION = "MAPPING_DIRECTION";	
	public final String IMPLICIT_DB_TRANSACTION = "ImplicitDBTransactionBracketing";
	public final String RT_ENTITY_POOL_SIZE = "RT_ENTITY_POOL_SIZE";
	public final String INSTANCE_REUSE = "INSTANCE_REUSE";
	
	public final String PROPERTY_VALUES = "PropertyValues";
	public final String SYSTEM_PROPERTIES = "SystemProperty";
	public final String IMPORTS = "Imports";
    
	private boolean overWrite =false;
	private boolean overwriteRequested = false;
	
    /**
     * the following are setup to be put in map properties.
     */
    public final String [] PROPVALS = { "DATA_VALIDATION_LEVEL",
    									"FAIL_ON_INVALID_DATA",
    	                                "RT_ENTITY_POOL_SIZE",
    	                                "INSTANCE_REUSE",
    	                                "MAPPING_DIRECTION"  };
    
	private ReposDLM theMapDlm;
	
	/**
	 * These are the values for the status field.
	 */
	public static final int ACTIVE = 0;
	public static final int INACTIVE = 1;
	public static final int UNKNOWN = 2;
	
	public static final int COMPRESSED_CONTENT = 1;
	
	private int m_xmlCompressed;
	private String updateSyncQuery;
	private String updateStateQuery;
	
	/**
	 * the defined delimeter in String storage.
	 */
	private static final String MAP_KEY_DELIMITER = "\u0004";

	/**
	 * Shared static map object pool shared by different repository connections.
	 */
	private static HashMap m_objectPool = new HashMap();

	/**
	 * Flag to indicate whether our version of objects is up to date with respect
	 * to the ones in the database.
	 */
	private static boolean m_objectPoolLoaded = false;

    /**
     * ERRORPARMS_VECTOR_LENGTH
     */
    private static final int ERRORPARMS_VECTOR_LENGTH = 4;
    
    /**
     * ERRORPARMS_ELEMENT_STRING
     */
    private static final String ERRORPARMS_ELEMENT_STRING = "native map definition";
    
	/**
	 * Sorted error messages map.
	 */	
	private SortedMap mKeyedErrors = new TreeMap();
	
	/**
	 * Whether the last compilation succeeded.
	 */
	private boolean bIsCompilationSucceed = true;
	
	/**
	 * The display name of this map which is used for error messages.
	 */
	private final static String strDisplayName = "NativeMap";

	/**
	 * This method acts as an aspect of the <code>constructor</code> that takes
	 * the <code>identifier</code> of the map as the argument. This
	 * method filters the duplicate map instances.
	 *
	 * @param aName The identifier of the map.
	 * @exception RepositoryException when the name of the map is null.
	 * @return An instance of this class.
	 */
	public static ReposNativeMapDefinition createInstance(String aName, String aVersion) throws RepositoryException
	{
		String key = getMapKey(aName, aVersion);
		Map pool = m_objectPool;
		synchronized (pool)
		{
			// Make sure the object pool is loaded from the database.
			if (!m_objectPoolLoaded)
			{
				retrieveAll();
			}
			// Make sure that it does not already exist on the object pool.
			validateUniqueInstance(pool, key, aName, "Native Map Definition");
			// Create a new instance.
			return new ReposNativeMapDefinition(aName, aVersion);
		}
	}

	/**
	 * This method acts as an aspect of the <code>constructor</code> and
	 * retrieves the map identified by the given name from the repository.
	 *
	 * @param aName The identifier of the map.
	 * @exception RepositoryException when the name of the map is null.
	 * @return An instance of this class.
	 */
	public static final ReposNativeMapDefinition findInstance(String aName, String aVersion) throws RepositoryException
	{
		String key = getMapKey(aName, aVersion);
		Map pool = m_objectPool;
		synchronized (pool)
		{
			// Make sure the object pool is loaded from the database.
			if (!m_objectPoolLoaded)
			{
				retrieveAll();
			}
			// Retrieve map given by its name from the object pool.
			ReposNativeMapDefinition map = (ReposNativeMapDefinition) pool.get(key);
			// If the map has not been cached yet then read and cache it.
			if (map == null)
			{
				map = new ReposNativeMapDefinition().retrieve(aName, aVersion);
				pool.put(key, map);
			}
			return map;
		}
	}

	/**
	 * This method acts as an aspect of the <code>retrieve</code> method
	 * and retrieves all native map definitions registered in the CxReposNativeMaps
	 * table.
	 *
	 * @exception RepositoryException
	 * @return Enumeration containing the entities retrieved from the
	 *                     repository.
	 * @see ReposNativeMapDefinition#retrieve
	 */
	public static final Enumeration retrieveAll() throws RepositoryException
	{
		return new ReposNativeMapDefinition().retrieve();
	}

	/**
	 * This method acts as an aspect of the <code>constructor</code> and
	 * provides a Key value for the any entity.
	 *
	 * @param aName The name value of the entity.
	 * @param aVersion The version value of the entity.
	 * @exception RepositoryException if the component name is null.
	 * @return The Key value for the entity contructed by the name and the version.
	 */
	private static String getMapKey(String aName, String aVersion) throws RepositoryException
	{
		if (aName == null)
			throw new RepositoryException(CxContext.msgs.generateMsg(2500, 6));
		StringBuffer keyBuffer = new StringBuffer(aName);
		keyBuffer.append(MAP_KEY_DELIMITER);
		keyBuffer.append(aVersion);
		return keyBuffer.toString();
	}

	/**
	 * This method acts as an aspect of the <code>constructor</code> and
	 * assures that the given element is a unique instance in the map object
	 * pool.
	 *
	 * @param map The map of instances for the relevant class.
	 * @param key The key value for the entity.
	 * @param name The name of the entity.
	 * @param aType The type of the entity.
	 * @exception RepositoryException if there exists an element with its unique key value in the map.
	 */
	private static void validateUniqueInstance(Map map, String key, String name, String aType) throws RepositoryException
	{
		// Make sure that this instance is not already on the object pool.
		if (map.containsKey(key))
		{
			throw new RepositoryException(CxContext.msgs.generateMsg(2107, 6, "", aType, name));			
		}
	}
	
	/**
	 * This is a private method that only sets the init values for all fields
	 * of the object.
	 */
	private void init()
	{
        setReposObjType(19);
        try
        {
        	setStructureVersion(REPOSITORY_VERSION_NUMBER);
        }
        catch(RepositoryException e)
        {
        }
		initAccessors();
        initSpecialAccessors();
	}
	
	/**
	 * This constructor instantiates a new empty object of type
	 * ReposNativeMapDefinition.
	 */
	public ReposNativeMapDefinition()
	{
		init();
	}

	/**
	 * This constructor instantiates a new object with the given name of
	 * type ReposNativeMapDefinition. The object is marked as new object.
	 *
	 * @param entityName The name of the created native map definition.
	 */
	public ReposNativeMapDefinition(String entityName)
	{
		this();
		if(isTraceEnabled(5))
    	{
    		printTrace("Create new native map definition "+entityName);
    	}
		m_isNewObject = true;
		setNewXMLBlob(true);
		setEntityName(entityName);
	}

	/**
	 * This constructor instantiates a new object with the given name and version of
	 * type ReposNativeMapDefinition. The object is marked as new object (setIsNewObject(true)).
	 * It is private, as the user of this class must obtain an instance
	 * through one of the provided static methods <code>findInstance</code>
	 * and <code>createInstance</code>.
	 *
	 * @param name The name of the created native map definition.
	 * @param version The version of the native map definition.
	 * @exception RepositoryException when the version name has an invalid format.
	 */
	private ReposNativeMapDefinition(String name, String version) throws RepositoryException
	{
		this(name);
		try
		{
			entityVersion = new CxVersion(version);
		}
		catch(CxVersionFormatException e)
		{
			throw new RepositoryException(e.getExceptionObject());
		}
	}

	/**
	 * This constructor takes an object of type <code>CxVector</code> and
	 * uses its value for setting the fields of this object.
	 *
	 * @param aVector The cxvector that has the values for the fields of this map definition.
	 * @exception RepositoryException
	 */
	private ReposNativeMapDefinition(CxVector aVector) throws RepositoryException
	{
		this();
		// Initialize all fields of this map definition with the
		// Values that come from the CxVector.
		mapFromVector(aVector);
	}

	/**
	 * This method assigns the attributes necessary for
	 * database access.
	 */
	public final void initAccessors()
	{
		myTableName = MY_TABLE_NAME;
		RETRIEVE = "NMRet";
		PREDICATE_RETRIEVE = "NMPredRet";
		RETRIEVE_ACCESSOR = "select * from " + myTableName;
        RETRIEVE_ACCESSOR_WITH_PREDICATE = "select * from " + myTableName + " where name = ? and version = ?";
        writeQuery = "insert into " + myTableName + " values " +
                     "(?, ?, ?, ?, ?, ?, ?, ?, ?)";
        updateQuery = "update " + myTableName + " set status = ?, dlmName = ?, dlmVersion = ?, dlmMethod = ?, isFrozenVersion = ?, structureVersion = ?, inSync = ? where name = ? and version = ?";

		deleteQuery = "delete from " + myTableName + " where name = ? and version = ?";
        updateSyncQuery = "update " + myTableName + " set inSync = ? where name = ? and version = ?";
        updateStateQuery = "update " + myTableName + " set status = ? where name = ? and version = ?";
	}

	/**
	 * This method assigns the special attributes necessary for
	 * database access.
	 */
	public final void initSpecialAccessors()
	{
		NAME_RETRIEVAL = "NMName";
		NAME_RETRIEVAL_ACCESSOR = "select name, version, structureVersion from " + myTableName;
		RETRIEVE_BY_NAME_ONLY = "RetriveByNameOnly";
		RETRIEVE_BY_NAME_ONLY_ACCESSOR = "select * from " + myTableName + " where name = ? ";
	}
	
    /**
     * This method registers the special accesors with a PersistentSession object.
     *
     * @exception RepositoryException
     */
	public final void registerSpecialAccessors(PersistentSession aSession) throws RepositoryException
   	{
    	try
    	{
	    	aSession.registerAccessor(NAME_RETRIEVAL, NAME_RETRIEVAL_ACCESSOR);
	    	aSession.registerAccessor(RETRIEVE_BY_NAME_ONLY, RETRIEVE_BY_NAME_ONLY_ACCESSOR);
    	}
    	catch(PersistentSessionException e)
    	{
    		throw new RepositoryException(e.getExceptionObject());
    	}
	}
	
	/**
	 * This method creates the table CxReposNativeMaps into which information about all
	 * the maps in the system is stored. In addition, it creates the ReposVersion table,
	 * which contains the version information of this table.
	 *
	 * @param aSession The current persistent session.
	 * @exception RepositoryException
	 */
	public final void createSchema(PersistentSession aSession) throws RepositoryException
	{
		ReposVersion version;
		String statement = null;
		if(isTraceEnabled(6))
	    {	
	    	printTrace("Create schema for " + MY_TABLE_NAME);
	    }
		if(getConfiguredDbms() == 1 || getConfiguredDbms() == 2)
        {
			 statement = "create table " + MY_TABLE_NAME + " (" +
            "name nvarchar(80)not null, version nvarchar(30) not null, status integer,  " + 
            "dlmName nvarchar(80)not null, dlmVersion nvarchar(30) not null, " +
            "dlmMethod nvarchar(80)not null, isFrozenVersion nvarchar(6) not null, structureVersion nvarchar(30)not null, inSync int null)";
			try
			{
				aSession.executeImmediate(statement);
	 		   	statement = "create unique clustered index NMIndex " + 
	            "on " + MY_TABLE_NAME + "(name, version)";
			   	aSession.executeImmediate(statement);
			}
			catch (InterchangeExceptions e)
			{	
				throw new RepositoryException(e.getExceptionObject());
			}
		}
		else if(getConfiguredDbms() == 3)
		{
			 statement = "create table " + MY_TABLE_NAME + " (" +
	         "name varchar(80)not null, version varchar(30) not null, status integer,  " + 
	         "dlmName varchar(80)not null, dlmVersion varchar(30) not null, " +
	         "dlmMethod varchar(80)not null, isFrozenVersion varchar(6) not null, structureVersion varchar(30)not null, inSync int null)";
			try
			{
				aSession.executeImmediate(statement);
			   	statement = "create unique index NMIndex " + 
	            "on " + MY_TABLE_NAME + "(name, version)";
			   	aSession.executeImmediate(statement);
			}
			catch (InterchangeExceptions e)
			{
				throw new RepositoryException(e.getExceptionObject());
			}
		}
		else if(getConfiguredDbms() == 5)
		   {
           statement = "create table " + MY_TABLE_NAME + "(" +
            "name varchar(80)not null, version varchar(30) not null, status integer , " +
            "dlmName varchar(80)not null, dlmVersion varchar(30) not null, " +
            "dlmMethod varchar(80)not null, isFrozenVersion varchar(6) not null, structureVersion varchar(30)not null, inSync int )";
					try
				  {
						 aSession.executeImmediate(statement);
					     statement = "create unique index NMIndex " + 
					                 "on " + MY_TABLE_NAME + "(name, version) cluster allow reverse scans";
					     aSession.executeImmediate(statement);
				  }
				  catch (InterchangeExceptions e)
				  {
					   throw new RepositoryException(msg.generateMsg(2006, 7, e.getMessage()));
				  }
		   }
        else if (getConfiguredDbms() == 4)
        {
			 statement = "create table " + MY_TABLE_NAME + " (" +
	         "name varchar(80)not null, version varchar(30) not null, status integer,  " + 
	         "dlmName varchar(80)not null, dlmVersion varchar(30) not null, " +
	         "dlmMethod varchar(80)not null, isFrozenVersion varchar(6) not null, structureVersion varchar(30)not null, inSync integer )";
			try
			{
				aSession.executeImmediate(statement);
			   	statement = "create unique cluster index NMIndex " + 
	            "on " + MY_TABLE_NAME + "(name, version)";
			   	aSession.executeImmediate(statement);
			}
			catch (InterchangeExceptions e)
			{
				throw new RepositoryException(e.getExceptionObject());
			}
         }
		 else
			 throw new RepositoryException(msg.generateMsg(2139, 6));

		// Create a new version object that is used for synchronizing
		// Different versions of the DDL. 
		version = new ReposVersion(MY_TABLE_NAME, REPOSITORY_VERSION_NUMBER);
		version.registerAccessors(aSession);
		try
		{
			ReposVersion storedVersion = version.retrieve(aSession,MY_TABLE_NAME);
			if (storedVersion.getVersion().compareTo(REPOSITORY_VERSION_NUMBER) != 0)
			{
				storedVersion.delete(aSession);
				version.write(aSession);
			}
		}
		catch(ReposEntityNotFoundException e)
		{
			// Write the ReposVersion object to the repository.
			version.write(aSession);
		}
	}
	
	/**
	 * It retrieves the xml blob and reads it from the repository.
	 * @return The XML doc.
	 * @throws RepositoryException
	 */
	private final String retrieveXML() throws RepositoryException
	{
		return retrieveXML(null) ;
	}
	/**
	 * @param aSession the session to use, or null to use a new one
	 * @return The xml doc
	 * @throws RepositoryException
	 */
	private final String retrieveXML(PersistentSession aSession) throws RepositoryException
	{
		ReposBlob blob = new ReposBlob("Map", getEntityName()) ;
		if(aSession == null)
		{
			blob.retrieveIt();
		}
		else
		{
			blob.retrieve(aSession);
		}
		
		if(blob.getDataType() == 0)
		{
			throw new RepositoryException(msg.generateMsg(2243, 6, "Map definition"));	
		}
		
		m_xmlCompressed = blob.getClientFlags();
		byte[] b = blob.getBlob() ;
		if(b == null || b.length == 0 )
		{
			throw new RepositoryException(CxContext.msgs.generateMsg(70, 6,getEntityName()));
		}
		else
		{
			String xml=null;
			try
			{
				xml = new String(b,"UTF8");
			}
			catch(Exception ex)
			{
				
			}
			setXMLWritten(true) ;
			setNewXMLBlob(false) ;
			return xml ;
		}
	}
	
    /**
     * This method retrieves all native map definitions stored in
     * the repository table using the <code>RETRIEVE</code> service.
     *
     * @exception RepositoryException
     * @return Enumeration of all retrieved native map definitions.
     */
	protected final Enumeration retrieve() throws RepositoryException
	{
		Enumeration result;
		PersistentSession session = null;
		try
		{
			if(isTraceEnabled(1))
			{
				printTrace("Retrieving all repository native maps definitions...");
			}
			HashMap pool = m_objectPool;
			synchronized (pool)
			{
				// Make sure the object pool is loaded from the database.
				if (!m_objectPoolLoaded)
				{
					ReposNativeMapDefinition instance;
					// Retrieve all maps from the repository.
					session = getConnection();
					session.doService(RETRIEVE, null);
					// Create the appropriate map instances.
					CxVector map;
					while (session.hasMoreElements())
					{
						// Get the next map element from the service.
						map = (CxVector) session.nextElement();
						// Find out the complex key value for this map.
						String key = getMapKey(map.elementAt(0).toString(), map.elementAt(1).toString());
						// Create the map and load all related entities.
						instance = new ReposNativeMapDefinition(map);
						if(isTraceEnabled(1))
						{
							printTrace(instance.getEntityName());
						}
						// Load attributes.
						instance.loadProperties("Native map definition \"" + instance.getEntityName() + "\"", instance.getEntityName());
						if (!instance.dlmName.equals(m_dummyName))
						{
							instance.theMapDlm = new ReposDLM("Native Map " +instance.getEntityName()).retrieve(instance.dlmName, instance.dlmVersion.toString(), instance.isPreXML());
						}
							 					
						// Finally, put map on pool.
						m_objectPool.put(key, instance);
					}
					// Set flag that object pool has been loaded so there is no need to load it next time
					m_objectPoolLoaded = true;
				}
				CxVector pooled = new CxVector();
				for (Object o : m_objectPool.values())
					pooled.addElement(o);
				result = pooled.elements() ;
			}
		}
		catch (Exception e)
		{
			if (e instanceof RepositoryException)
			{
				throw (RepositoryException) e;
			}
			else
			{
				throw new RepositoryException(msg.generateMsg(2113, 6, "native map definitions"));
			}
		}
		finally
		{
			// Release the connection.
			if (session != null)
			{
				session.release();
				session = null;
			}
		}
		return result;
	}

	/**
	 * This method retrieves the native map definition specified by its
	 * name and version using the <code>PREDICATE_RETRIEVE</code> service.
	 *
	 * @param aName The name of the map.
	 * @param aVersion The version of the map.
	 * @exception RepositoryException
	 * @return The retrieved native map definition.
	 */
	private final ReposNativeMapDefinition retrieve(String aName, String aVersion) throws RepositoryException
	{
		PersistentSession session=null;
		ReposNativeMapDefinition result;
		
		try
		{
			if(isTraceEnabled(1))
			{
				printTrace("Retrieving repository native map definition "+aName);
			}
			session = getConnection();
			CxVector criteria = new CxVector(2);
			criteria.addElement(aName);
			criteria.addElement(aVersion);
            session.doService(PREDICATE_RETRIEVE, criteria);
           	// If no entity was found for the given identifier: throw an exception.
			if (!session.hasMoreElements())
			{
				throw new ReposEntityNotFoundException(msg.generateMsg(2102, 6, "", aVersion + " native map definition ", aName));
			}
			
			result =new ReposNativeMapDefinition((CxVector) session.nextElement());				
			// Load the properties into the map
			result.loadProperties("Native map definition \"" + result.getEntityName() + "\"", result.getEntityName());

			// If more than one entity was found for the given identifier:
			// throw an exception.
			if (session.hasMoreElements())
			{
				throw new RepositoryException(msg.generateMsg(2103, 6, "", aVersion + "native map definition ", aName));
			}

			boolean bPreXML = result.isPreXML();
			if(!bPreXML)
			{
				result.retrieveXML();
			}

			if (!result.dlmName.equals(m_dummyName))
			{
				result.theMapDlm = new ReposDLM("Native Map " +result.getEntityName()).retrieve(result.dlmName, result.dlmVersion.toString(), bPreXML);
			}
		}
		catch (PersistentSessionException e)
		{
			throw new RepositoryException(msg.generateMsg(2111, 6, "", aVersion + " native map definition ", aName, e.getMessage()));
		}
		catch (Exception e)
		{
			if (e instanceof RepositoryException)
				throw (RepositoryException) e;
			else
			{
			    CxVector errorParms = new CxVector(ERRORPARMS_VECTOR_LENGTH);
			    errorParms.addElement("");
			    errorParms.addElement(aVersion + " native map definition ");
			    errorParms.addElement(aName);
			    if(e instanceof InterchangeExceptions)
			    {
			    	errorParms.addElement(e.getMessage());
			    }
			    else
			    {
			    	errorParms.addElement(e.toString());
			    }
				throw new RepositoryException(msg.generateMsg(2111, 6, errorParms));
			}
		}
		finally
		{
			// Release the connection.
			if (session != null)
			{
				session.release();
				session = null;
			}
		}
		return result;
	}
	
	/**
	 * This method retrieves the ReposNativeMapDefinition definition specified by its
	 * <code>aName</code> using a new connection.
	 *
	 * @param aName The name of the map.
	 * @exception RepositoryException
	 * @return The retrieved native map definition.
	 */
	public final ReposNativeMapDefinition retrieve(String aName) throws RepositoryException
	{
		PersistentSession session = null;
		ReposNativeMapDefinition result;
		
		try
		{
			session = getConnection();
			result = retrieve(aName, session);
		}
		catch (Exception e)
		{
			if (e instanceof RepositoryException)
				throw (RepositoryException) e;
			else
			{
			    CxVector errorParms = new CxVector(ERRORPARMS_VECTOR_LENGTH);
			    errorParms.addElement("");
			    errorParms.addElement(" native map definition ");
			    errorParms.addElement(aName);
			    if(e instanceof InterchangeExceptions)
			    {
			    	errorParms.addElement(e.getMessage());
			    }
			    else
			    {
			    	errorParms.addElement(e.toString());
			    }
				throw new RepositoryException(msg.generateMsg(2111, 6, errorParms));
			}
		}
		finally
		{
			// Release the connection.
			if (session != null)
			{
				session.release();
				session = null;
			}
		}
        
		return result;
	}

	/**
	 * This method retrieves the ReposNativeMapDefinition definition specified by its
	 * <code>aName</code> using <code>aSession</code>. If several versions exist,
	 * the highest one is returned.
	 *
	 * @param aName The name of the map.
	 * @param aSession The current session to use.
	 * @exception RepositoryException
	 * @return The retrieved native map definition.
	 */
	public final ReposNativeMapDefinition retrieve(String aName, PersistentSession aSession) throws RepositoryException, PersistentSessionException
	{
		ReposNativeMapDefinition result;
		if (isTraceEnabled(1))
		{
			printTrace("Retrieving repository native map definition " + aName);
		}

		CxVector criteria = new CxVector(2);
		criteria.addElement(aName);
		aSession.doService(RETRIEVE_BY_NAME_ONLY, criteria);
		
		// Choose the entity with the most recent entity version.
		result = null;
		ReposNativeMapDefinition candidate;
		CxVersion highest = new CxVersion(0, 0, 0);
	
		while(aSession.hasMoreElements())
		{
			candidate =new ReposNativeMapDefinition((CxVector)aSession.nextElement());			
			if (candidate.getEntityVersion().compareTo(highest) >= 0)
			{
				result = candidate;
				highest = candidate.getEntityVersion();
			}
		}

		// If no entity was found for the given identifier: throw an exception.
		if (result == null)
			throw new ReposEntityNotFoundException(msg.generateMsg(2102, 6, "", " native map definition ", aName));

		// Load attributes.
		result.loadProperties(aSession,"Native map definition \"" + result.getEntityName() + "\"", result.getEntityName());

		boolean bPreXML = result.isPreXML();
		if(!bPreXML)
		{
			result.retrieveXML(aSession) ;
		}

		if (!result.dlmName.equals(m_dummyName))
		{
			result.theMapDlm = new ReposDLM("Native Map " + result.getEntityName()).retrieve(result.dlmName,
			                                                                      result.dlmVersion.toString(),
			                                                                      bPreXML, aSession);
		}
		return result;
	}

	/**
	 * This method queries the repository table for all
	 * map names, versions and structure versions.
	 *
	 * @exception RepositoryException
	 * @return The retrieved names.
	 */
	public static final CxVector getAllNames()
	throws RepositoryException
	{
		PersistentSession session = null;
		CxVector result;
		
		try
		{
			ReposNativeMapDefinition instance = new ReposNativeMapDefinition();
			session = instance.getConnection();
			result = instance.getAllNames(session);
		}
		catch (Exception e)
		{
			if (e instanceof RepositoryException)
				throw (RepositoryException) e;
			else
			{
				String text = (e instanceof InterchangeExceptions) ?
								e.getMessage() :
		 						e.toString();
				throw new RepositoryException(CxContext.msgs.
				generateMsg(2100, 6, "native map definitions", text));
			}
		}
		finally
		{
			// Release the connection.
			if (session != null)
			{
				session.release();
				session = null;
			}
		}
		return result;
	}

	/**
	 * This method queries the repository table for all
	 * map names and versions using the <code>NAME_RETRIEVAL</code> service.
	 *
	 * @param aSession The current persistent session.
	 * @exception RepositoryException
	 * @return The retrieved names.
	 */
	private final CxVector getAllNames(PersistentSession aSession)
	throws RepositoryException
	{		
		CxVector result = new CxVector();
	
		try
		{
			aSession.doService(NAME_RETRIEVAL, null);

			CxVector element;
			while (aSession.hasMoreElements())
			{
				element = (CxVector) aSession.nextElement();
				
				result.addElement(element);
			}
		}
		catch (Exception e)
		{
			if (e instanceof RepositoryException)
				throw (RepositoryException) e;
			else
			{
				String text = (e instanceof InterchangeExceptions) ?
								e.getMessage() :
		 						e.toString();
					throw new RepositoryException(msg.
					generateMsg(2100, 6, "native map definitions", text));
			}
		}
		return result;
    }

    
	/**
	 * This method is used for converting a CxVector into a map definition entry.
	 * It is used when retrieving a map definition from the database.
	 *
	 * @param aVector The <code>CxVector</code> from which the map definition
	 *         will be initialized.
	 * @exception RepositoryException
	 */
	private final void mapFromVector(CxVector aVector) throws RepositoryException
	{
		int index;
		Boolean frozenObj;
		Object statusObj=null;
		index=0;

		try
		{
			// Initialize member variables.
			setEntityName((String) aVector.elementAt(index++));
			entityVersion = new CxVersion((String) aVector.elementAt(index++));
			setIsNewObject(false);
			statusObj = aVector.elementAt(index++);
			if(statusObj instanceof BigDecimal)
			{
				status = ((BigDecimal)statusObj).intValue();
			}
			else
			{
				status = (Integer) statusObj;
			}
			dlmName = (String) aVector.elementAt(index++);
			dlmVersion = new CxVersion((String) aVector.elementAt(index++));
			dlmMethod = (String) aVector.elementAt(index++);
			
			frozenObj = new Boolean((String)aVector.elementAt(index++));
			isFrozenVersion = (frozenObj == null) ? false : frozenObj.booleanValue();
			if(aVector.elementAt(index) != null)
				setStructureVersion((String) aVector.elementAt(index++));
			else
			{
				setStructureVersion(STRUCTURE_VERSION_3_0_0);
				index++;
			}
			if(aVector.elementAt(index) != null)
			{
				statusObj = aVector.elementAt(index++);
				if(statusObj instanceof BigDecimal)
				{
					m_inSync = ((BigDecimal)statusObj).intValue();
				}
				else
				{
					m_inSync = (Integer) statusObj;
				}
			}
			else
			{
				m_inSync = OUT_OF_SYNC;
				index++;
			}
				
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			CxVector errorparms = new CxVector(2);
			if (getEntityName() == null)
				errorparms.addElement("Native map definition");
			else
				errorparms.addElement(getEntityName());
			errorparms.addElement(e.toString());
			throw new RepositoryException(msg.generateMsg(2001, 7, errorparms));
		}
		catch (CxVersionFormatException e)
		{
			CxVector errorparms = new CxVector(2);
			if (getEntityName() == null)
				errorparms.addElement("Native map definition");
			else
				errorparms.addElement(getEntityName());
			errorparms.addElement(e.getMessage());
			throw new RepositoryException(msg.generateMsg(2001, 7, errorparms));
		}
	}

	/**
	 * Converts the fields of this objects into a logical row
	 * in the repository table, represented by a CxVector.
	 * It is used when writing a map definition to the database.
	 *
	 * @return A <code>CxVector</code> representation of this object.
	 * @exception RepositoryException
	 */
	private final CxVector mapToVector() throws RepositoryException
	{
		int returnedStatus;
		CxVector aVector = new CxVector();
		validateObjectAttributes();
		aVector.addElement(getEntityName());
		aVector.addElement(getEntityVersion().toString());
		if(status == UNKNOWN)
		{
			returnedStatus = POPULATED;
		}
		else
		{
			returnedStatus = status;
		}
		aVector.addElement(new Integer(returnedStatus));
		aVector.addElement(dlmName);
		aVector.addElement(dlmVersion.toString());
		aVector.addElement(dlmMethod);
		aVector.addElement(String.valueOf(isFrozenVersion));
		aVector.addElement(((m_structureVersion == null) ?
							REPOSITORY_VERSION_NUMBER :
							m_structureVersion.toString()));
		aVector.addElement(new Integer(getSyncValue()));
		
		return aVector;
	}

    /**
     * This method checks that the different object attributes have valid
     * values assigned. If not, an exception is thrown.
     *
     * @exception RepositoryException
     */
    private void validateObjectAttributes() throws RepositoryException
    {
    	CxVector errorParms;
    	if (getEntityName().length() > 80)
    	{
			errorParms = new CxVector();
			errorParms.addElement("");
			errorParms.addElement(getEntityVersion().toString() + " native map definition");
			errorParms.addElement(getEntityName());
			errorParms.addElement(new Integer(80));
			throw new RepositoryException(msg.generateMsg(2154, 6, errorParms));
    	}
        if (entityVersion == null)
            throw new RepositoryException(msg.generateMsg(2123, 6, "",
                                                          "native map definition",
                                                          getEntityName()));
        
		if (dlmName == null)
			throw new RepositoryException(msg.generateMsg(2172, 6, getEntityName(),
                                                          "native map definition",
                                                          "DLM Name"));

		if (dlmVersion == null)
			throw new RepositoryException(msg.generateMsg(2172, 6, getEntityName(),
                                                          "native map definition",
                                                          "DLM Version"));

        if (dlmMethod == null)
			throw new RepositoryException(msg.generateMsg(2172, 6, getEntityName(),
                                                           "native map definition",
                                                           "DLM Method"));
    }
    
	/**
	 * It writes the xml blob to the repository if it is not been written there
	 * before. If it is present in memory then this writes it to databse.  
	 */
	private final void writeXML() throws RepositoryException
	{
		writeXML(null);
	}
	
	/**
	 * It writes the xml blob to the repository if it is not been written there
	 * before. If it is present in memory then this writes it to databse.  
	 */
	private final void writeXML(PersistentSession aSession) throws RepositoryException
	{
		if(m_xmlDoc == null || m_xmlDoc.length() == 0)
			return ;
		
		if(isXMLWritten())
			return ;
		ReposBlob xmlBlob = new ReposBlob("Map", getEntityName()) ;
		try
		{
			xmlBlob.setBlob(m_xmlDoc.getBytes("UTF8"));
		}
		catch(Exception ex)
		{
		
		}
		xmlBlob.setClientFlags(m_xmlCompressed);
		if(aSession == null)
		{
			if( m_isNewObject )			
			{
				xmlBlob.write() ;
			}
			else
			{	
				xmlBlob.update();
			}
		}
		else
		{
			if(m_isNewObject)			
			{
				xmlBlob.write(aSession) ;
			}
			else
			{	
				xmlBlob.update(aSession);
			}
			
		}
		m_xmlDoc = null ;
		m_preXML=false;
		setXMLWritten(true) ;
		setNewXMLBlob(false) ;
	}
	
	/**
	 * This method rewrites the DLM properties from the XML document to the repository. 
	 * Note that new properties cannot be added.
	 */
	public final synchronized void writeProperties() throws RepositoryException
	{
		if (theMapDlm == null)
		{
			writeAndPopulate();
			return ;
		} 
		
		if( m_isNewObject )			
		{
			throw new RepositoryException(CxContext.msgs.generateMsg(70, 6, getEntityName()));
		} 
		
		Hashtable oldProps = theMapDlm.properties ;
		PersistentSession session = null;
		
		try
		{
			session = getConnection() ;
			session.beginWork();

			theMapDlm.deleteAllProperties(session) ;
			
			theMapDlm.properties = null ;
			InputStream in = RepositoryEntity.getReposInputStream(m_xmlDoc != null ? m_xmlDoc : retrieveXML(session), (m_xmlCompressed & COMPRESSED_CONTENT) == COMPRESSED_CONTENT);
			RepositoryEntity.parseRepositoryDocument(in, XMLDLMPropertyProcessor.createInstance(this)) ;
			in.close();
			
			theMapDlm.write(session) ;
			writeXML(session);
			session.commit();
		}
		catch(Throwable e)
		{
			theMapDlm.properties = oldProps ;
			handlePersistentException(session, e);
		}
		finally
		{
			if (session != null)
			session.release();
		}
	}
	
	
	/**
	 * This method writes the instance of the map to the repository.
	 *
	 * @exception RepositoryException
	 */
	public final synchronized void write() throws RepositoryException
	{
		if(isTraceEnabled(2))
		{
			printTrace("Writing native map definition "+getEntityName());
		}
		PersistentSession session = null;

		try
		{
			session = getConnection();
			session.beginWork();
			if (!m_isNewObject)
			{
				update(session);
			}
			else
			{
				insert(session, true);
			}
			session.commit();
		}
		catch (Exception e)
		{
			handlePersistentException(session, e);
		}
		finally
		{
			if (session != null)
			{
				session.release();
				session = null;
			}
		}
	}

	/**
	 * This method inserts the instance of the map into the repository.
	 *
	 * @exception RepositoryException
	 */
	private final void insert(PersistentSession session, boolean checkUnique) throws RepositoryException
	{
		// Put map to the object pool.
		HashMap pool = m_objectPool;
		synchronized (pool)
		{
			String mapKey = getMapKey(getMapName(), getVersion());
			// Make sure that this instance is not already on the object pool.
			if (checkUnique)
				validateUniqueInstance(pool, mapKey, getMapName(), "Native Map Definition");
			try
			{
				session.executeImmediate(writeQuery, mapToVector());
				// Persist the map with its related entities in the repository.
				if(!isPreXML())
				{
					writeXML(session) ;
				}
				bindConnsActual(session);

				if(theMapDlm != null)
				{
					theMapDlm.write(session) ;
				}
				
				writeAllProperties(session);
				
				// Mark the map instance as persistent.
				setIsNewObject(false);
				
				pool.put(mapKey, this);
			}
			catch (PersistentSessionException e)
			{
            	CxVector parms = new CxVector(ERRORPARMS_VECTOR_LENGTH);
                parms.addElement("");
                parms.addElement(ERRORPARMS_ELEMENT_STRING);
                parms.addElement(getEntityName());
                parms.addElement(e.getMessage());
				throw new RepositoryException(msg.generateMsg(2118, 6, parms));
			}
		}
	}
	
	/**
	 * This method updates the instance of the map in the repository using 
	 * <code>aSession</code>.
	 *
	 * @exception RepositoryException
	 */
	protected final void update(PersistentSession aSession) throws RepositoryException
	{
		CxVector parms ;
		
		try
		{
			// Persist the map with its related entities in the repository.
			if(!isPreXML())
			{
				writeXML(aSession) ;
			}
			bindConnsActual(aSession);

			writeAllProperties(aSession);
			
			if(theMapDlm != null)
			{
				theMapDlm.write(aSession) ;
			}
			
			if(dirty == false)
				return ;
			
			parms = mapToVector();
			String name = (String) parms.firstElement();
			parms.removeElementAt(0);
			String version = (String) parms.firstElement();
			parms.removeElementAt(0);
            parms.addElement(name);
            parms.addElement(version);
			if(isTraceEnabled(3))
			{
				printTrace("Updating native map definition "+getEntityName());
			}
			aSession.executeImmediate(updateQuery, parms);
			
			if (aSession.getUpdateCount() <= 0)
			{
				throw new RepositoryException(msg.generateMsg(2114, 6, "", 
            	"native map definition ", name));
			}
		}
		catch (Exception e)
		{
			if (e instanceof RepositoryException)
			{
				throw (RepositoryException) e;
			}
			else if(e instanceof InterchangeExceptions)
			{
				throw new RepositoryException(msg.generateMsg(2117, 6, "",
		                                                         "native map definition ",
		                                                         getEntityName(),
		                                                         e.getMessage()));
			}
			else
			{
				throw new RepositoryException(msg.generateMsg(2117, 6, "",
		                                                         "native map definition ",
		                                                         getEntityName(),
		                                                         e.toString()));
			}
		}
	}
	
	/**
	 * This method deletes the native map definition including its DLM information
	 * and its associations with other objects in a new transaction.
	 *
	 * @exception RepositoryException
	 */
	protected final void delete() throws RepositoryException
	{
		PersistentSession session = null;
		try
		{
			session = getConnection();
			session.beginWork();
			delete(session, true);
			session.commit();
		}
		catch (Exception e)
		{
			try
			{
				if (session.inTransaction())
					session.rollback();
			}
			catch (PersistentSessionException pe)
			{
				// Rollback failures are ignored.
			}

			if (e instanceof RepositoryException)
				throw (RepositoryException) e;

			CxVector errorparms = new CxVector(ERRORPARMS_VECTOR_LENGTH);
			errorparms.addElement("");
			errorparms.addElement("native map definition");
			errorparms.addElement(getEntityName());
			
			if(e instanceof InterchangeExceptions)
			{
				errorparms.addElement(e.getMessage());
			}
			else
			{
				errorparms.addElement(e.toString());
			}
			throw new RepositoryException(msg.generateMsg(2117, 6, errorparms));
		}
		finally
		{
            if (session != null)
            {
                session.release();
                session = null;
            }
		}
	}

	/**
	 * This method deletes the native map definition and its related objects:
	 * map dependencies, connector associations (when <code>commitWork</code> is set),
	 * the DLM, properties and the XML blob. The map is also unloaded from the engine.
	 *
	 * @exception RepositoryException
	 */
	public final void delete(PersistentSession session, boolean commitWork) throws RepositoryException
	{
		CxVector parms = new CxVector();
		if(isTraceEnabled(4))
		{
			printTrace("Deleting native map definition "+getEntityName());
		}
		String mapKey = getMapKey(getMapName(), getVersion());
		HashMap pool = m_objectPool;
		synchronized (pool)
		{
			// Update map dependency
			ReposMapDependency rmpd = new ReposMapDependency();
			rmpd.deleteDependencies(getEntityName(), session);
			
	
			try
			{
				Engine engine = EngineGlobals.getEngine() ;
				engine.unloadMap(dlmName,dlmVersion.toString(), commitWork,session);
			}
			catch(Exception ex)
			{
				
			}
			
					
			parms.addElement(getEntityName());
			parms.addElement(getEntityVersion().toString());
			try
			{
				if(commitWork)
				{
					deleteAssocWithConnectors(session);
				}
				if(theMapDlm != null)
				{
					theMapDlm.delete(session) ;
				}
	
				deleteAllProperties(session) ;
				
				session.executeImmediate(deleteQuery, parms);				
				
				if(!isPreXML()) 
				{	
					new ReposBlob("Map", getEntityName()).delete(session);
				}
				pool.remove(mapKey);
			}
			catch (Exception e)
			{
				if (e instanceof RepositoryException)
				{
					throw (RepositoryException) e;
				}
				else
				{
					CxVector errorparms = new CxVector(ERRORPARMS_VECTOR_LENGTH);
					errorparms.addElement("");
					errorparms.addElement("native map definition");
					errorparms.addElement(getEntityName());
					if(e instanceof InterchangeExceptions)
					{
						errorparms.addElement(e.getMessage());
					}
					else
					{
						errorparms.addElement(e.toString());
					}
					throw new RepositoryException(msg.generateMsg(2117, 6, errorparms));
				}
			}
		}
	}
		
	/**
	 * This method deletes all native map definitions and their XML blobs.
	 *
	 * @exception RepositoryException
	 */
	public final void deleteAll(PersistentSession session) throws RepositoryException
	{
		if(isTraceEnabled(4))
		{
			printTrace("Deleting all native map definitions");
		}
			
		try			
		{
			HashMap pool = m_objectPool;
			synchronized (pool)
			{
				session.executeImmediate("delete from " + MY_TABLE_NAME);
				new ReposBlob("Map").deletebyType(session);
				pool.clear();
			}
		}
		catch(InterchangeExceptions e)
		{
			throw new RepositoryException(msg.generateMsg(2142, 6, "native map definitions", e.getMessage()));
		}
	}
	
	/**
	 * This method first determines the current version of the repository, and then
	 * uses this information to adjust the database and the repository data
	 * according to the new version.
	 *
	 * @exception RepositoryException
	 */
    public final synchronized void upgrade() throws RepositoryException
    {
    	PersistentSession session = null;
    	ReposVersion version;
    	CxVersion tableVersion;
    	CxVector params= new CxVector();
    	
		try
		{
			version = new ReposVersion().retrieve(MY_TABLE_NAME) ;
            tableVersion = version.getVersion();

			session = getConnection();

			/**
			 *  Perform specific changes for the corresponding version.
			 */
			if (tableVersion.compareTo(REPOSITORY_VERSION_NUMBER) < 0)
			{
				if (tableVersion.compareTo("2.1.0") < 0)
				{
					upgradeStatus();
				}
				
				if (tableVersion.compareTo("4.0.0") < 0)
				{
					if(!session.inTransaction()) 
					{
						session.beginWork();
					}
					
					if(!session.existsColumn(null, MY_TABLE_NAME, "structureVersion"))
					{
						session.executeImmediate("alter table " + MY_TABLE_NAME + " add structureVersion varchar(30)null");
						
						params.addElement(STRUCTURE_VERSION_3_0_0);
						session.executeImmediate("update " + MY_TABLE_NAME + " set structureVersion = ?", params) ;
					} 
			
					// Add the sync state column if it is missing.
					 if(!session.existsColumn(null, MY_TABLE_NAME, "inSync"))
			  		{			  			
						session.executeImmediate("alter table " + MY_TABLE_NAME + " add inSync int null");
			  		}
				}
				
				// Switch the character columns to nvarchar.
				if (tableVersion.compareTo("4.1.1") <0 )
				{
					if (getConfiguredDbms() == 1 || getConfiguredDbms() == 2 )
					{
						if(!session.inTransaction()) 
						{
							session.beginWork();
						}

						if(session.existsIndex(null, MY_TABLE_NAME, "NMIndex"))
						{
							session.executeImmediate("Drop Index " + MY_TABLE_NAME + ".NMIndex") ;
						}

						session.executeImmediate("alter table " + MY_TABLE_NAME + " alter column name nvarchar(80)not null" ) ;
						session.executeImmediate("alter table " + MY_TABLE_NAME + " alter column version nvarchar(30) not null" ) ;
						session.executeImmediate("alter table " + MY_TABLE_NAME + " alter column dlmName nvarchar(80)not null" ) ;
						session.executeImmediate("alter table " + MY_TABLE_NAME + " alter column dlmVersion nvarchar(30) not null" ) ;
						session.executeImmediate("alter table " + MY_TABLE_NAME + " alter column dlmMethod nvarchar(80)not null" ) ;
						session.executeImmediate("alter table " + MY_TABLE_NAME + " alter column isFrozenVersion nvarchar(6) not null" ) ;
						session.executeImmediate("alter table " + MY_TABLE_NAME + " alter column structureVersion nvarchar(30)not null" ) ;
						
						if(!session.existsIndex(null, MY_TABLE_NAME, "NMIndex"))
						{
							session.executeImmediate("create unique clustered index NMIndex on " + MY_TABLE_NAME + "(name, version)");
						}
					} 
				}
			}
				
			// Update the version number in the ReposVersion table.
			version.setEntityVersion(new CxVersion(REPOSITORY_VERSION_NUMBER));
			version.update(session);
				
			if(session.inTransaction()) 
			{
				session.commit();
			}
		}
		catch (InterchangeExceptions e)
		{
			throw new RepositoryException(e.getExceptionObject());
		}
		finally
		{
			if (session != null)
			{
				session.release();
				session = null;
			}
		}
    }
    
    private void upgradeStatus() throws RepositoryException
    {
		ReposNativeMapDefinition map;

		ReposNativeMapDefinition instance = new ReposNativeMapDefinition() ;
		for(Enumeration enm = instance.retrieve() ; enm.hasMoreElements() ; )
		{
			map = (ReposNativeMapDefinition)enm.nextElement();
			ReposDLM dlm = map.getDLM();
			if (dlm == null)
				continue ;
				
			if(dlm.getIsCompiled() == false)
			{
				if(map.status == UNKNOWN)
				{
					continue;
				}
				map.status = UNKNOWN;
				map.dirty = true;
				try
				{
					map.write();
				}
				catch(RepositoryException ex)
				{
				}
			}
		}
    }

    
	public synchronized ModelDLMMethod createEmptyModelDLMMethod(String methodName)
		throws RepositoryException
	{
		return theMapDlm.createEmptyModelDLMMethod(methodName);
	}

	public synchronized ModelDLMMethod getModelDLMMethod(String methodName)
		throws RepositoryException
	{
		boolean flip = false;
		if(getStructureVersion().compareTo(STRUCTURE_VERSION_4_0_0)< 0)
		{
			flip=true;
		}
		
		return theMapDlm.getModelDLMMethod(methodName,flip);
	}
	
	public final synchronized void setNewXMLBlob(boolean b)
	{
		m_newXMLBlob = b ;
	}
	
	private final boolean isXMLBlobNew()
	{
		return m_newXMLBlob;
	}

	private final void setXMLWritten(boolean b)
	{
		m_xmlWritten = b ;
	}

	private final boolean isXMLWritten()
	{
		return m_xmlWritten;
	}
	
	/**
	 * This method persists the state of the sync value.
	 *
	 * @exception RepositoryException
	 */
	private final void updateSyncState() throws RepositoryException
	{
		if(m_isNewObject) 
			return;
		PersistentSession session = getConnection() ;
		
		try
		{
			session.beginWork();
			updateSyncState(session);
			session.commit();
		}
		catch (InterchangeExceptions e)
		{
			try
			{

				if (session.inTransaction())
					session.rollback();
			}
			catch (PersistentSessionException pe)
			{
				// Do nothing.
			}
            
			if (e instanceof RepositoryException){
				throw (RepositoryException) e;
			}
			else
				throw new RepositoryException(e.getExceptionObject());
		}		
		finally
		{
			if (session != null)
			{
				session.release();
				session = null;
			}
		}
	}

	/**
	 * This method persists the state of the sync value transactionally.
	 *
	 * @exception RepositoryException
	 */
	private final void updateSyncState(PersistentSession session) throws RepositoryException
	{
		if(m_isNewObject) 
			return;
		
		CxVector parms = new CxVector() ;
		parms.addElement(new Integer(getSyncValue()));
		parms.addElement(getEntityName());
		parms.addElement(getEntityVersion().toString());
		try
		{
			session.executeImmediate(updateSyncQuery, parms);
		}
		catch(PersistentSessionException ex)
		{
			throw new RepositoryException(ex.getExceptionObject());
		}
		
	}

	/**
	 * This method persists the edited state of the map object.
	 *
	 * @exception RepositoryException
	 */
	public final synchronized void updateState() throws RepositoryException
	{
		if(m_isNewObject) 
			return;
		PersistentSession session = getConnection() ;
		
		try
		{
			session.beginWork();
			updateState(session);
			session.commit();
		}
		catch (InterchangeExceptions e)
		{
			try
			{

				if (session.inTransaction())
					session.rollback();
			}
			catch (PersistentSessionException pe)
			{
				// Do nothing.
			}
            
			if (e instanceof RepositoryException)
				throw (RepositoryException) e;
			else
				throw new RepositoryException(e.getExceptionObject());
		}		
		finally
		{
			if (session != null)
			{
				session.release();
				session = null;
			}
		}
	}

	/**
	 * This method persists the edited state of the map transactionally.
	 *
	 * @exception RepositoryException
	 */
	private final void updateState(PersistentSession session) throws RepositoryException
	{
		if(m_isNewObject) 
			return;
		
		CxVector parms = new CxVector() ;
		parms.addElement(new Integer(getStatus()));
		parms.addElement(getEntityName());
		parms.addElement(getEntityVersion().toString());
		try
		{
			session.executeImmediate(updateStateQuery, parms);
		}
		catch(PersistentSessionException ex)
		{
			throw new RepositoryException(ex.getExceptionObject());
		}
		
	}
	
	/**
	 * Sets the XML document of the map.
	 * @param string the XML document
	 * @param b whether the document content is compressed
	 */
	public synchronized void setXMLDoc(String string, boolean b)
	{
		if(isPreXML())
		{
			try
			{
				m_preXML=true ;
				setStructureVersion(STRUCTURE_VERSION_4_0_0) ;
			}
			catch(RepositoryException e)
			{
			}
		}
		
		m_xmlDoc = (string == null) ? "" : string ;
		m_populated = false ;
		setSyncOut();
		setXMLWritten(false) ;
		// Record whether the stored content is compressed.
		if (b)
		{
			m_xmlCompressed |= COMPRESSED_CONTENT;
		}
		else
		{
			m_xmlCompressed &= ~COMPRESSED_CONTENT;
		}

	}

    /**
     * This method returns the XML document of the Map.
     *
     * @return The xml document of the Map.
     */
    public String toXml() throws RepositoryException 
    {
    	if(getStructureVersion().toString().compareTo(STRUCTURE_VERSION_4_0_0) <= 0)
    	{
    		throw new RepositoryException(CxContext.msgs.generateMsg(2503, 6));
    	}
        return getXMLDoc(false) ;
    }

	/**
	 * Returns the XML document with the current status set in it.
	 * @param b whether the document is wanted in compressed form
	 * @return the XML document
	 */
	public synchronized String getXMLDoc(boolean b) throws RepositoryException
	{
		String xml = m_xmlDoc != null ? m_xmlDoc : retrieveXML() ;
		if(b)
		{
			if( m_xmlCompressed == COMPRESSED_CONTENT)
			{
				// already compressed
				return xml ;
			}
			else if( m_xmlCompressed != COMPRESSED_CONTENT) //only uncompressed data arrives here
			{
				if (xml == null)
					return xml;
				// First add status to the xml doc
				xml = setStatusInXML(xml);
				try
				{
					byte[] value = ZipIO.compressData(getEntityName(), xml.getBytes("UTF8")) ;
					return Base64.encode(value, true);
				}
				catch(IOException e)
				{
					// something wrong, but continue
				}
				return xml;
			}
		}
		else
		{
			if( m_xmlCompressed == COMPRESSED_CONTENT)
			{
				byte[] data = Base64.decode(xml, false) ;
				try
				{
					byte[] value = ZipIO.unCompress(data) ;
					return setStatusInXML(new String(value, "UTF8")) ;
				}
				catch(IOException e)
				{
					// something wrong, return the content as stored
					return xml;
				}
			}
		}
		// Add the status to the XML document
		xml = setStatusInXML(xml);
		return xml;
	}
	
	public void setOverwrite(boolean b)
	{
		overwriteRequested = b ;
	}
		
	public synchronized int getSyncValue()
	{
		return m_inSync ;
	}
	
	private boolean isOutOfSync()
	{
		return m_inSync == OUT_OF_SYNC ;
	}
	
	public void setSyncOut()
	{
		m_inSync = OUT_OF_SYNC ;
		dirty = true;
	}

	private boolean isPopulated()
	{
		return (m_inSync & POPULATED) == POPULATED ;
	}
	
	private void setSyncPopulated()
	{
		m_inSync |= POPULATED ;
	}

	private boolean isCompiled()
	{
		return (m_inSync & COMPILED) == COMPILED ;
	}

	public void setSyncCompiled()
	{
		m_inSync |= COMPILED ;
		dirty = true;
	}	
	
	public final synchronized void writeAndPopulate() throws RepositoryException
	{
		PersistentSession session = null;
		
		boolean oldIsNew = m_isNewObject ;
		ReposDLM oldDLM = theMapDlm ;
		Hashtable oldProps = properties ;
		
		try
		{
			session = getConnection();
	
			session.beginWork();
			
			if(theMapDlm != null && oldDLM != null)
			{
				theMapDlm.setIsFrozen(oldDLM.getIsFrozen());
				theMapDlm.setIsCompiled(oldDLM.getIsCompiled());
				theMapDlm.setClassPath(oldDLM.getClassPath());
			}
			
			writeAndPopulate(session);
			
			session.commit();
		}
		catch(Exception e)
		{
			m_isNewObject = oldIsNew;
			theMapDlm = oldDLM ;
			properties = oldProps ;
			setSyncOut();
			handlePersistentException(session, e) ;
		}		
		finally
		{
			if (null != session)
				session.release();
		}
	}
	
	public final synchronized void writeAndPopulate(PersistentSession session) throws Exception
	{
		if(isPreXML())
		{
			if( m_isNewObject )
			{
				insert(session, true);
			}
			else 
			{
				update(session);
			}
		}
		else
		{
			writeXML(session);
			overWrite = false ;
			CxVersion structureVersion = new CxVersion(m_structureVersion.toString()); 
			populate(session);
			if(!overWrite && !overwriteRequested)
				m_structureVersion = structureVersion ;
			this.update(session);
		}
	}
	
	private final void populate() throws RepositoryException
	{
		PersistentSession session = null;
		
		boolean oldIsNew = m_isNewObject ;
		ReposDLM oldDLM = theMapDlm ;
		Hashtable oldProps = properties ;
		
		try
		{
			session = getConnection();
	
			session.beginWork();

			if(theMapDlm != null && oldDLM != null)
			{
				theMapDlm.setIsFrozen(oldDLM.getIsFrozen());
				theMapDlm.setIsCompiled(oldDLM.getIsCompiled());
				theMapDlm.setClassPath(oldDLM.getClassPath());
			}
			
			populate(session);
			session.commit();
		}
		catch(Exception e)
		{
			m_isNewObject = oldIsNew;
			theMapDlm = oldDLM ;
			properties = oldProps ;
			setSyncOut();
			handlePersistentException(session, e);
		}
		finally
		{
			if (null != session)
			{
				session.release();
				session = null;
			}
		}
	}
	
	protected final void populate(PersistentSession session) 
	throws 	IOException, XMLProcessorFactoryException, 
			RepositoryException, ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			RunTimeEntityException, SAXException
	{
		if(m_populated)
			return ;
		
		boolean oldIsNew = m_isNewObject ;
		ReposDLM oldDLM = theMapDlm ;
		Hashtable oldProps = properties ;
		if(!m_isNewObject)
		{
			delete(session, false);
			overWrite = true ;
			setIsNewObject(true);
		}
		
		theMapDlm = null ;
		properties = null ;
		InputStream in = RepositoryEntity.getReposInputStream(m_xmlDoc != null ? m_xmlDoc : retrieveXML(session), (m_xmlCompressed & COMPRESSED_CONTENT) == COMPRESSED_CONTENT);
		RepositoryEntity.parseRepositoryDocument(in, XMLDLMProcessor.createInstance(this));
		in.close();
		
		if(theMapDlm != null && oldDLM != null)
		{
			theMapDlm.setIsFrozen(oldDLM.getIsFrozen());
			theMapDlm.setIsCompiled(oldDLM.getIsCompiled());
			theMapDlm.setClassPath(oldDLM.getClassPath());
		}
		
		setSyncPopulated();
		insert(session, false);	
		saveMsgFileContent();
		m_populated = true ;
		if(theMapDlm != null)
		{
			int traceLevel = theMapDlm.getTraceLevel();
			if(oldDLM == null || traceLevel != oldDLM.getTraceLevel())
			{
				BaseRunTimeManager runMgr;
				Engine engine = EngineGlobals.getEngine();
				try
				{
					runMgr = engine.getDlmManager(dlmName);
					if(runMgr != null)
						runMgr.setTraceLevel(traceLevel);
				}
				catch(CxEngineObjectNotFound ex)
				{
				}
			}
		}
	}
	
	private final void handlePersistentException(PersistentSession session, Throwable e) throws RepositoryException
	{
		try
		{
			if (session != null && session.inTransaction())
				session.rollback();
		}
		catch (PersistentSessionException pe)
		{
			// Rollback failures are ignored.
		}

		if (e instanceof RepositoryException)
			throw  (RepositoryException)e;

        CxVector parms = new CxVector(ERRORPARMS_VECTOR_LENGTH);
        parms.addElement("");
        parms.addElement(ERRORPARMS_ELEMENT_STRING);
        parms.addElement(getEntityName());
		if(e instanceof InterchangeExceptions)
		{
			parms.addElement(e.getMessage());
		}
		else
		{
			parms.addElement(e.toString());
		}
		throw new RepositoryException(msg.generateMsg(2118, 6, parms));
	}
	
	private final void handlePersistentException(Throwable e) throws RepositoryException
	{
		if (e instanceof RepositoryException)
			throw  (RepositoryException)e;

        CxVector parms = new CxVector(ERRORPARMS_VECTOR_LENGTH);
        parms.addElement("");
        parms.addElement(ERRORPARMS_ELEMENT_STRING);
        parms.addElement(getEntityName());
        parms.addElement(e instanceof InterchangeExceptions ? e.getMessage() : e.toString());
		throw new RepositoryException(msg.generateMsg(2118, 6, parms));
	}
	
    /**
     * addReturnMessage - Adds a message under the default sort key.
     *
     * @param sortWeight  The displayable name placed before the message.
     * @param messageType The Message Type.
     * @param message     The non-formatted message to show.
     */
    private void addReturnMessage(String sortWeight, int messageType, String message)
    {
        addSortedMessage("z", sortWeight, messageType, message);
    }

    /**
     * addSortedMessage - Adds a message to the sorted container of messages.
     *
     * @param key
     * @param elementIndent
     * @param messageType
     * @param message
     */
    private void addSortedMessage(String key, String elementIndent, int messageType, String message)
    {
        String strFinalMsg = null;
        if (messageType == -2)
            strFinalMsg = new StringBuffer().append(elementIndent).append("\t").append(message).toString();

        Vector msgs;
        if (mKeyedErrors.containsKey(key))
            msgs = (Vector)mKeyedErrors.get(key);
        else
        {
            msgs = new Vector();
            mKeyedErrors.put(key, msgs);
        }

        msgs.add(strFinalMsg);
    }

    /**
     * getErrors method.
     * @return all collected messages in key order
     */
    public Enumeration getErrors()
    {
        Vector mapErrors = new Vector();
        for (Object o : mKeyedErrors.entrySet())
        {
            Map.Entry entry = (Map.Entry)o;
            mapErrors.addAll((Vector)entry.getValue());
        }
        return mapErrors.elements();
    }

    /**
     * compileMap mthod.
     * @return whether the compilation succeeded
     */
	private boolean compileMap()
	{
        // a new compilation starts with no errors
		bIsCompilationSucceed = true;
		mKeyedErrors.clear();

        //Step 1: Compile the generated Java source

		compileJava();

		//Step 2: Map Dependency.	
		try
		{
			MapDependencyTraversal traversal = new MapDependencyTraversal(this);
			traversal.process(new MapDAParser());
		}
		catch(DependencyAnalysisException ex)
		{
			addReturnMessage(strDisplayName, -2,"Code generation succeeded.");
			addReturnMessage(strDisplayName, -2," But Map Dependency Analysis FAILED.");
		}

		//Step 3: register Map
		if( bIsCompilationSucceed)
		{
			Engine engine = EngineGlobals.getEngine();
			try
			{
				engine.loadMap(dlmName,dlmVersion.toString());
			}
			catch(InterchangeExceptions ex)
			{
				addReturnMessage(strDisplayName, -2,"Code generation succeeded.");
				addReturnMessage(strDisplayName, -2," But Map FAILED TO REGISTER.");
				addReturnMessage(strDisplayName, -2,ex.getMessage());
			}
		}
		else
		{
			addReturnMessage(strDisplayName, -2, "Code generation failed.");
			try
			{
				setStatus(11);
				write();
				Engine engine = EngineGlobals.getEngine();
				engine.unloadMap(dlmName, dlmVersion.toString(),true);
			}
			catch(InterchangeExceptions ex)
			{
			}
			return false;
		}
		return true;
	}
	
    /**
     * getJavaDirName
     * @return the directory of the generated Java source
     */
	private String getJavaDirName()
	{
		String cxhome = System.getProperty("user.home");		
		StringBuffer dirBuffer = new StringBuffer(cxhome);
		if (dirBuffer.charAt(dirBuffer.length()-1) != File.separatorChar)
		{
			cxhome = new StringBuffer().append(cxhome).append(File.separatorChar).toString();
		}
		String dlmDir = new StringBuffer().append(cxhome).append(CxConstant.DLM_CLASS_DIRECTORY).toString();
		
		
		String packageName = theMapDlm.getClassPath();
		if ( packageName == null ) packageName = "";
		packageName = packageName.trim();
		if (packageName.length() == 0)
		{
			packageName = "NativeMaps";
		}
		return new StringBuffer().append(dlmDir).append(File.separatorChar).append(packageName.replace('.', File.separatorChar)).toString() ;
	}
	
	/**
	 * compileJava mthod.
	 */
	private void compileJava()
	{
		String javafile = new StringBuffer().append(getJavaDirName()).append(File.separatorChar).append(getEntityName()).toString() ;
		String pathOfJavaFile = new StringBuffer().append(javafile).append(".java").toString();
		String pathOfClassFile = new StringBuffer().append(javafile).append(".class").toString();
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		String classPath = System.getProperty("java.class.path");
		
		// prepare compiling commands	
		String [] cmds = {
					"javac",
					"-encoding",
					"UTF8",
					"-deprecation",
					"-proc:none",
					"-classpath",
					classPath,
					pathOfJavaFile};
        
      	if(isTraceEnabled(3))
        {
    		StringBuffer stb = new StringBuffer(256);
    		for(int i=0; i < cmds.length; i++)
    		{
    			stb.append(cmds[i]);
    			stb.append(" ");
    		}
    		printTrace(stb.toString());
    	}

		/*
		 * compile Java file
		 */
		ByteArrayOutputStream compilerOutput = new ByteArrayOutputStream();
		if (m_structureVersion.compareTo(STRUCTURE_VERSION_4_2_0) < 0)
		{	
			bIsCompilationSucceed = false;		
			String msgString = "The Map \"" + getEntityName() + "\"" + " is in an old format. It cannot be compiled";
			addReturnMessage("error", -2,   "Failed to compile.  " + msgString);			
			CxContext.log.logMsg(
					CxContext.msgs.generateMsg(3003, 6,
							msgString));
		}
		else
		{
			if (compiler == null)
			{
				bIsCompilationSucceed = false;
				addReturnMessage("Compilation", -2, "No Java compiler in this runtime: the server must run on a JDK.");
				return;
			}
			// the JDK's compiler, with the arguments of the javac command; its messages as javac's stderr
			compiler.run(null, null, compilerOutput, Arrays.copyOfRange(cmds, 1, cmds.length));
					
			/*
			 * append compile result info to msgs: error, error location
			 * information and etc.
			 */
			try
			{
				InputStream errs = new ByteArrayInputStream(compilerOutput.toByteArray());
				InputStreamReader eir = new InputStreamReader(errs);
				BufferedReader ebr = new BufferedReader(eir);
				String line = null;
				String fileDelim = pathOfJavaFile + ":";
				String sunFileDelim = pathOfJavaFile + "(";
				// process error msgs
				while ((line = ebr.readLine()) != null)
				{
					if(isTraceEnabled(3))
					printTrace(line);
					addReturnMessage("error", -2,"Failed to compile.  " +line);
					bIsCompilationSucceed = false;
					String locString;
					String msgString;
					//javac debug mode
					int startIndex = line.indexOf(fileDelim);
					if( startIndex == -1 )
					{	// sun javac non-debug mode
						startIndex = line.indexOf(sunFileDelim);
						if (startIndex == -1)
						{	// no location information on this line
							continue;
						}
						else
						{
							int delimLength = sunFileDelim.length();
							int linedelim = line.indexOf(")", delimLength+1);
							locString = line.substring(delimLength, linedelim);
							msgString = line.substring(linedelim+2);
						}
					}
					else
					{
						int delimLength = fileDelim.length();
						int secondColon = line.indexOf(":", delimLength+1);
						locString = line.substring(delimLength, secondColon);
						msgString = line.substring(secondColon+2);
					}	
					handleCompileErrorString(pathOfJavaFile, locString, msgString);
				}
				ebr.close();
				eir.close();
			}
			catch (IOException e)
			{
				bIsCompilationSucceed = false;
				addReturnMessage("Compilation", -2, "Failed to get Java compilation result.");
				return;
			}
			
			if(bIsCompilationSucceed)
			{
				// if .class file is older, compile fails.
				File oClass = new File(pathOfClassFile);
				if (oClass == null)
				{
					bIsCompilationSucceed = false;
					addReturnMessage("Compilation", -2, CxContext.msgs.generateMsg(11078,6).getFormattedMsg());
				}
				else 
				{
					File oJava = new File(pathOfJavaFile);
					if (oJava == null)
					{
						bIsCompilationSucceed = false;
						addReturnMessage("Compilation", -2, CxContext.msgs.generateMsg(11079, 6).getFormattedMsg());
					}
					else 
					{
						long lClass = oClass.lastModified();
						long lJava = oJava.lastModified();
						if (lClass < lJava)
						{
							bIsCompilationSucceed = false;
							addReturnMessage("Compilation", -2, CxContext.msgs.generateMsg(11078, 6).getFormattedMsg());
						}
					}
				}
			}
		}
		
	}
	
    /**
     * addCompileMessage method.
     * @param messageType
     * @param messageSeverity
     * @param message
     */
	private void addCompileMessage(String messageType, int messageSeverity, String message)
	{
	    addCompileMessage("z", messageType, messageSeverity, message);
	}

    /**
     * addCompileMessage method.
     * @param messageNumber
     * @param messageType
     * @param messageSeverity
     * @param message
     */
	private void addCompileMessage(String messageNumber, String messageType, int messageSeverity, String message)
	{
		bIsCompilationSucceed = false;
	    addSortedMessage(messageNumber, "\t" + messageType, messageSeverity,message);
	}


	/**
	 * formatError mthod.
	 * @param facet
	 * @param loc
	 * @param msg
	 * @return the formatted error
	 */
	private String formatError(String facet, int loc, String msg)
	{
		return new StringBuffer().append(facet).append("\t").append("line ").append(loc).append(", ").append(msg).toString();
	}
	
	
	/**
	 * Select code corresponding to the  user Error.
	 * @param path 
	 * @param location
	 * @param errorMessage
	 */
	private void handleCompileErrorString(String path, String location, String errorMessage)
	{
		// Start processing syntax error message
		int loc = Integer.valueOf( location).intValue();
		int lineNumber = 0;
		String markerString = null;
		int markerStringLoc = 0;
		Stack markers = new Stack();
		Stack locations = new Stack();
		File in;
		InputStreamReader ir;
		BufferedReader br;
		try
		{
			in = new File( path);
			ir = new InputStreamReader(new FileInputStream( in ));
			br = new BufferedReader( ir );
		}
		catch (IOException e)
		{
			return;
		}

		try
		{
			// Read the Java file up to the error line, tracking generated-code markers
			while((markerString = br.readLine()) != null)
			{
				lineNumber++;
				if( lineNumber >= loc)
					break;
				
				// Remember the start of a generated-code region
				int diff = 0;
					diff = markerString.indexOf("//**+**+** gencode marker: begin");
		
				if( diff > -1)	
				{
					markers.push(markerString);

					locations.push(new Integer(lineNumber));
				}

				// Drop the region at its end marker
				diff = markerString.indexOf("//**+**+** gencode marker: end");
				
				if( diff > -1)
					try
					{
						markers.pop();
						locations.pop();
					}
					catch( EmptyStackException se )
					{
						// Ignore an unmatched end marker.
					}
			}
			br.close();
			ir.close();
		}
		catch (IOException e)
		{
			try { br.close(); } catch (IOException ce) {}
			return;
		}

		// Use the innermost marker enclosing the error line
		String markerInfo;
		try
		{
			markerInfo = (String) markers.pop();

			markerStringLoc = ((Integer) locations.pop()).intValue();
		}
		catch( EmptyStackException e )
		{
            bIsCompilationSucceed = false;  
			addReturnMessage("Compilation", -2, "Internal error at line " + location + ", " + errorMessage);
			return;
		}

        markerInfo = markerInfo.trim();
		StringTokenizer mkrInfoTokenizer = new StringTokenizer(markerInfo," ");
		try
		{
			mkrInfoTokenizer.nextToken();
			mkrInfoTokenizer.nextToken();
			mkrInfoTokenizer.nextToken();
			mkrInfoTokenizer.nextToken();
			String type = mkrInfoTokenizer.nextToken();			
			
			// process the offset
			int pos = loc - markerStringLoc;
			if(type.equals("CODE"))
			{
				String msgtype = mkrInfoTokenizer.nextToken("\t");
  				msgtype=msgtype.trim();
  				String facetname = mkrInfoTokenizer.nextToken();
  				facetname = facetname.trim();
				String theObjectType = mkrInfoTokenizer.nextToken(".");
  				theObjectType = theObjectType.trim();
  				msgtype = new StringBuffer().append(msgtype).append("\t").append(facetname).append("\t").append(theObjectType).toString();
  				addCompileMessage(facetname, strDisplayName, -2, formatError(msgtype, pos, errorMessage));
			}
			else if(type.equals("USER-IMPORTS"))
			{
				addCompileMessage( "User Import", -2, formatError("", pos, errorMessage) );
			}
			else if(type.equals("USER-DECLARATION-DLM"))
			{
				addCompileMessage("NativeMap", -2, formatError("", pos, errorMessage) );
			}
			else if(type.equals("USER-DECLARATION-METHOD"))
			{
				addCompileMessage("Method Declaration", -2, formatError("", pos, errorMessage) );
			}
			else if(type.equals("SERVICE-PORT"))
			{
				String portname= mkrInfoTokenizer.nextToken(".");
				addCompileMessage("Service Node", -2, formatError(portname, pos, errorMessage) );
			}
			else if(type.equals("BRANCH"))
			{
				String brName = mkrInfoTokenizer.nextToken(".");
				addCompileMessage("Transition Evaluation", -2, formatError(brName, pos, errorMessage) );
			}
			else
			{
                bIsCompilationSucceed = false;
        		addReturnMessage("Compilation", -2, "Internal error at line"+ location + ", " + errorMessage);
			}
		}
		catch ( NoSuchElementException e )
		{
            bIsCompilationSucceed = false;
    		addReturnMessage("Compilation", -2, "Internal error: unable to parse code location. "+ 
								"Original error at line" + location + ", " + errorMessage);
		}
	}
	
    /**
     * compile method for native map.
     * @return the messages collected during compilation
     * @throws InterchangeExceptions
     */
	public final synchronized Enumeration compile()
		throws InterchangeExceptions
	{
		Engine engine = EngineGlobals.getEngine();
		engine.unloadMap(getMapName(), getVersion(), true);
		int ostatus = getStatus();
		setStatus(11);
		if(compileMap())
		{
			if(ostatus == 11)
				setStatus(4);
			else
				setStatus(ostatus);
			if(theMapDlm != null)
			{
				theMapDlm.setIsCompiled(true) ;
			}
			try
			{
				if(!isPreXML())
				{
					setSyncCompiled();
				}
				write() ;
			}
			catch(InterchangeExceptions ex)
			{
				throw ex;
			}
		}
		return getErrors() ;
	}

	/**
     * for native maps this method returns same value as getEntityName.
	 * @see Server.MapMetaData#getMapName()
	 */
	public synchronized String getMapName()
	{
		return getEntityName() ;
	}
    
    /**
     * returns map version string.
     * @see Server.MapMetaData#getVersion()
     */
    public synchronized String getVersion()
    {
    	return getEntityVersion().toString();
    }

	/**
	 * @see Server.MapMetaData#getSrcBOs()
	 */
	public synchronized String[] getSrcBOs()
	{
		Enumeration methods = theMapDlm.getAllDLMMethods() ;
		ReposDLMMethod theMethod = (ReposDLMMethod)methods.nextElement(); 
		String retBOs[] = new String[theMethod.getNumInputParms()] ;
		Enumeration args = theMethod.getInputParms() ;
		for(int i=0; args.hasMoreElements(); i++)
		{
			ReposDLMParmReference parmRef = (ReposDLMParmReference)args.nextElement() ;
			retBOs[parmRef.getseqNo()] = parmRef.getParmObjType() ;
		}
		return retBOs;
	}

	/**
	 * @see Server.MapMetaData#getDestBOs()
	 */
	public synchronized String[] getDestBOs()
	{
		Enumeration methods = theMapDlm.getAllDLMMethods() ;
		ReposDLMMethod theMethod = (ReposDLMMethod)methods.nextElement(); 
		String retBOs[] = new String[theMethod.getNumOutputParms()] ;
		Enumeration args = theMethod.getOutputParms() ;
		for(int i=0; args.hasMoreElements(); i++)
		{
			ReposDLMParmReference parmRef = (ReposDLMParmReference)args.nextElement() ;
			retBOs[parmRef.getseqNo()] = parmRef.getParmObjType() ;
		}
		return retBOs;
	}
	
	/**
	 * This method returns the display state of this object derived from
	 * its <code>status</code>.
	 *
	 * @return The display state of this Object.
	 */
    public final synchronized int getStatus()
    {
		int returnedStatus;
		switch (status)
		{
			case ACTIVE:
				returnedStatus = 4;
				break;
			case INACTIVE:
				returnedStatus = 6;
				break;
			default:
				returnedStatus = 11;
				break;
		}
		return returnedStatus;
    }

	/**
	 * This method sets <code>status</code> from the given display state.
	 *
	 * @param newStatus The display state
	 */
	public final synchronized void setStatus(int newStatus)
	{
		switch(newStatus)
		{
			case 4:
				status = ACTIVE;
				break;
			case 6:
				status = INACTIVE;
				break;
			default:
				status = UNKNOWN;
				break;
		}
		dirty= true;
	}

	/**
	 * This method sets <code>name</code> of the DLM as
	 * the object DLM name.
	 *
	 * @param name The name of the DLM.
	 */
	public final synchronized void setDLMName(String name)
	{
		dlmName = name;
	}

	/**
	 * This method sets <code>method</code> as the DLM Method name.
	 *
	 * @param method The name of the DLM method.
	 */
	public final synchronized void setDLMMethodName(String method)
	{
		dlmMethod = method;
	}

	/**
	 * This method returns the <code>name</code> used to 
	 * access the DLM method.
	 *
	 * @return The DLM method name.
	 */
	public final synchronized String getDLMMethodName()
	{
		return dlmMethod;
	}

	/**
	 * This method returns the <code>name</code> of the 
	 * DLM used by this map.
	 *
	 * @return The DLM name.
	 */
	public final synchronized String getDLMName()
	{
		return dlmName;
	}

	/**
	 * This method returns the <code>version</code> in which of the 
	 * DLM is used by this map.
	 *
	 * @return The DLM version.
	 */
	public final synchronized String getDLMVersion()
	{
		return dlmVersion.toString();
	}

	/**
	 * This method sets the DLM <code>version</code> used by this map.
	 *
	 * @param version The DLM version name.
	 * @exception RepositoryException if the version cannot be set since an invalid version has been entered.
	 */
	public final synchronized void setDLMVersion(String version) throws RepositoryException
	{
		try
		{
			dlmVersion = new CxVersion(version);
		    dirty = true;
		}
		catch(CxVersionFormatException e)
		{
			throw new RepositoryException(e.getExceptionObject());
		}	
	}

	/**
	 * This method adds a DLM instance to this map.
	 * @param theMapDlm the DLM to be added to the map
	 */
	public synchronized void addDLMInfo(ReposDLM theMapDlm)
	{
		this.theMapDlm = theMapDlm ;
	}	
	
	/**
	 * This method creates a DLM instance with the given <code>name</code>
	 * and <code>method</code>
	 *
	 * @param name The DLM name.
	 * @param method This DLM method.
	 * @exception RepositoryException
	 */
	public synchronized ReposDLM createDLMInfo(String name, String version, String method) throws RepositoryException
	{
		ReposDLM dlmInfo = createDLMInfo(name, version) ;
		dlmMethod = method;
		ReposDLMMethod dlmMeth = dlmInfo.createEmptyDLMMethod(method);
		dlmInfo.addDLMMethod(dlmMeth) ;
		return dlmInfo ;
	
	}

	/**
	 * This method creates an empty DLM instance
	 *
	 * @exception RepositoryException
	 */
	public synchronized ReposDLM createDLMInfo(String name, String version) throws RepositoryException
	{
		theMapDlm = new ReposDLM(getEntityName(), version, "Native Map " + getEntityName());
		theMapDlm.setOwnerType(0);
		dlmName = name ;
		dlmVersion = theMapDlm.getEntityVersion();
		return theMapDlm ;
	}

	/**
	 * This method returns the DLM used by this map.
	 *
	 * @return The DLM.
	 */
	public synchronized ReposDLM getDLM()
	{
		return theMapDlm ;
	}	
	
	/**
	 * This method sets the DLM used by this map.
	 *
	 * @param dlm The DLM.
	 */
	protected void setDLM(ReposDLM dlm)
	{
		theMapDlm = dlm ;
	}	
	/**
	 * This method deletes the DLM associated to this map
	 *
	 * @exception RepositoryException 
	 */
	public synchronized void deleteDLM() throws RepositoryException
	{
		if(null != theMapDlm)
			theMapDlm.delete() ;
	}	

	/**
	 * This method sets the <code>existence</code> of the frozen version.
	 *
	 * @param existence A boolean indicating the existence of the frozen version.
	 */
    public final synchronized void setIsFrozenVersion(boolean existence)
    {
        isFrozenVersion = existence;
    }

	/**
	 * This method returns <code>true</code> if the object has a 
	 * corresponding frozen DLM version.
	 *
	 * @return The flag identifying a frozen object.
	 */
    public final synchronized boolean getIsFrozenVersion()
    {
        return isFrozenVersion;
    }

	/**
	 * This method sets <code>true</code> if a new object has been 
	 * created and <code>false</code> else.
	 *
	 * @param created A boolean indicating if this is a new object.
	 */
    public final synchronized void setIsNewObject(boolean created)
    {
        m_isNewObject = created;
    }


    /**
     * getInputParms method.
     * @param methodName
     * @return the input parameters of the DLM method
     * @throws RepositoryException
     */
	public final synchronized Enumeration getInputParms(String methodName)
	throws RepositoryException
	{
		if (theMapDlm == null)
			return (new CxVector(1)).elements();
		return theMapDlm.
			getDLMMethod(methodName).
			getInputParms();
	}
	
    /**
     * getOutputParms method.
     * @param methodName
     * @return the output parameters of the DLM method
     * @throws RepositoryException
     */
	public final synchronized Enumeration getOutputParms(String methodName)
    throws RepositoryException
	{
		if (theMapDlm == null)
			return (new CxVector(1)).elements();
		return theMapDlm.
			getDLMMethod(methodName).
			getOutputParms();
	}
	
    /**
     * set name of the native map.
     * @param newName
     */
	public final synchronized void setNativeMapName(String newName)
	throws RepositoryException
	{
		setEntityName(newName) ;
	}
    
    /**delete all association between the map and connectors
     * 
     * @param existingsession
     * @throws RepositoryException
     */
    public synchronized void deleteAssocWithConnectors(PersistentSession existingsession) throws RepositoryException
    {
    	try
    	{
	       	ReposConnector conn = new ReposConnector() ;
	        
	        String[] conns = getBoundConns(existingsession) ;
	        for(int i =0 ; i< conns.length ; i++)
	        {
	        	ReposConnector localConn = conn.retrieve(existingsession, conns[i]);
	        	localConn.deleteAssociatedMap(getMapName(), existingsession);
	        }
    	}
    	catch(InterchangeExceptions ex)
    	{
    		throw new RepositoryException(ex.getExceptionObject()) ;
    	}        
    }

	public synchronized String[] getBoundConns(PersistentSession existingsession) throws RepositoryException
	{
		Enumeration names = (new ReposAttribute()).getOwnerNames(ReposConnector.REPOS_OBJ_TYPE, "AssociatedMaps", getEntityName(), "CwMap",existingsession);
		CxVector rnames = new CxVector();
		while(names.hasMoreElements())
		{
			rnames.addElement(names.nextElement()); 
		} 
		String[] retConns = new String[rnames.size()];
		rnames.copyInto(retConns);
		return retConns;
	}
	
	public synchronized void bindConns(String[] conns) throws RepositoryException
	{
		if(boundConns == null)
		{
			boundConns = new Vector() ;
		}
		int l = conns.length ;
		for (int i = 0; i < l; i++)
		{
			boundConns.addElement(conns[i]) ;
		}
	}
	
	private void bindConnsActual(PersistentSession existingsession) throws RepositoryException
	{
		if(boundConns != null)
		{
			ReposConnector conn = new ReposConnector() ;
			ReposConnector r;
			int size = boundConns.size() ;
			for(int i =0 ; i< size ; i++)
			{
				r = conn.retrieve((String)boundConns.elementAt(i));
				r.addAssociatedMapWithDescription(getEntityName(), "CwMap", null);
				r.write(existingsession);			
			}
			boundConns = null ;
		}
	}
	public static boolean compareSrcDestBOs(ReposNativeMapDefinition map1, 
			ReposNativeMapDefinition map2, int connectorType)
	{
		String[] bos1 = null;
		String[] bos2 = null;
		if (connectorType == 0)
		{
			bos1 = map1.getSrcBOs();
			bos2 = map2.getDestBOs();
		}
		else if (connectorType == 1)
		{
			bos1 = map1.getDestBOs();
			bos2 = map2.getSrcBOs();
		}

		if (bos1.length != bos2.length)
			return false;
		boolean foundMatch = false;
		for (int i = 0; i < bos1.length; i++)
		{
			for (int j = 0; j < bos2.length; j++)
			{
				if (bos1[i].equals(bos2[j]))
				{
					foundMatch = true;
					break;
				}
			}
			if (foundMatch == true)
				foundMatch = false;
			else
			{
				return false;
			}
		}
		return true;
	}

	public synchronized boolean isPreXML()
	{
		if(m_structureVersion == null || m_structureVersion.compareTo(STRUCTURE_VERSION_4_0_0) < 0)
			return true;
		else
			return false;
	}
	/* (non-Javadoc)
	 * @see MapMetaData#getStructureVersion()
	 */
	public synchronized CxVersion getStructureVersion()
	{
		return m_structureVersion;
	}

	/* (non-Javadoc)
	 * @see MapMetaData#setStructureVersion(java.lang.String)
	 */
	public synchronized void setStructureVersion(String structureVersion) throws RepositoryException
	{
		try
		{
			m_structureVersion = new CxVersion(structureVersion);
		}
		catch(CxVersionFormatException e)
		{
			throw new RepositoryException(e.getExceptionObject());
		}
		
	}

    /**
     * Method to get the Message File Content
     * @return Message File Content
     */
    public final synchronized String getMsgFile()
    {
        return getMsgFileContent();
    }
    
    /* (non-Javadoc)
     * @see RepositoryEntity#getDirectDependentKeys()
     */
    public Set getDirectDependentKeys() throws RepositoryException
    {
        Set keys = new HashSet();
            
        // Collaboration objects assigned to this map.
        ReposAssociatedMaps assocMapsRepository =
            new ReposAssociatedMaps();
        Enumeration dependentObjectNames =
            assocMapsRepository.getOwnerNamesByMap(getComponentName(),
                                                   1);
        keys.addAll(createComponentDescriptorKeys(ReposCollaboration.class,
                                                  dependentObjectNames));
        
    	// Connectors assigned to this map.
    	ReposAttribute attributeRepository =
			new ReposAttribute();
		dependentObjectNames =
			attributeRepository.getOwnerNames(ReposConnector.REPOS_OBJ_TYPE,
											  "AssociatedMaps",
											  getComponentName());
		keys.addAll(createComponentDescriptorKeys(ReposConnector.class,
                                                  dependentObjectNames));
        
        // Dependencies that use this component.
        ReposDependency dependencyRepository = new ReposDependency();
        
        String parentType = "NativeMap";
        String childType = parentType;
        String name = getComponentName();
        Enumeration dependencies = dependencyRepository.retrieveParents(parentType,
        																name);
        ReposDependency dependency;
        while (dependencies.hasMoreElements())
        {
        	dependency =
        		(ReposDependency) dependencies.nextElement();
        	if (childType.equals(dependency.getChildType()))
        		keys.add(new ReposComponentKey(ReposNativeMapDefinition.class,
	        							   	   dependency.getParentName()));
        }
        
        return keys;
    }

    /* (non-Javadoc)
     * @see RepositoryEntity#getDirectPrerequisiteKeys()
     */
    public Set getDirectPrerequisiteKeys() throws RepositoryException
    {
        Set keys = new HashSet();
        
        // Business object specifications that are input/output parameters
        // of this Map.
        ReposDLMParmReference parmReference = new ReposDLMParmReference();
		Enumeration parmObjectTypes =
			parmReference.retrieveParmObjTypesForDLM(getComponentName());
		String busObjSpecName;
		while (parmObjectTypes.hasMoreElements())
		{
			busObjSpecName =
				(String) parmObjectTypes.nextElement();
			keys.add(new ReposComponentKey(ReposBusObjSpecification.class,
										   busObjSpecName));
		}

        // Dependencies that are used by this component.
        ReposDependency dependencyRepository = new ReposDependency();
        
        String parentType = "NativeMap"; // NativeMap
        String childType = parentType;
        String name = getComponentName();
        Enumeration dependencies = dependencyRepository.retrieve(parentType,
																 name);
        ReposDependency dependency;
        while (dependencies.hasMoreElements())
        {
        	dependency =
        		(ReposDependency) dependencies.nextElement();
        	if (childType.equals(dependency.getChildType()))
        		keys.add(new ReposComponentKey(ReposNativeMapDefinition.class,
	        							   	   dependency.getChildName()));
        }
        
        return keys;
    }
    
    /* (non-Javadoc)
     * @see ComponentDescriptor#getAComponentDescriptor(java.lang.String)
     */
    public ComponentDescriptor getAComponentDescriptor(String componentName)
    throws RepositoryException
    {
		return retrieve(componentName);
    }
    
	protected final void populateDoc() throws RepositoryException
	{
		PersistentSession session = null;
		
		boolean oldIsNew = m_isNewObject ;
		ReposDLM oldDLM = theMapDlm ;
		Hashtable oldProps = properties ;
		
		try
		{
			session = getConnection();
	
			session.beginWork();
			
			populateDoc(session);
			
			session.commit();
		}
		catch(Exception e)
		{
			m_isNewObject = oldIsNew;
			theMapDlm = oldDLM ;
			properties = oldProps ;
			setSyncOut();
			handlePersistentException(session, e);
		}		
		finally
		{
			if (null != session)
			{
				session.release();
				session = null;
			}
		}
	}
	
	protected final void populateDoc(PersistentSession session) 
	throws 	RepositoryException
	{
		
		boolean oldIsNew = m_isNewObject ;
		ReposDLM oldDLM = theMapDlm ;
		Hashtable oldProps = properties ;
		try
		{
			if(theMapDlm != null && oldDLM != null)
			{
				theMapDlm.setIsFrozen(oldDLM.getIsFrozen());
				theMapDlm.setIsCompiled(oldDLM.getIsCompiled());
				theMapDlm.setClassPath(oldDLM.getClassPath());
			}
			
			populateProps(session);
		}
		catch(Exception e)
		{
			m_isNewObject = oldIsNew;
			theMapDlm = oldDLM ;
			properties = oldProps ;
			CxVector parms = new CxVector(ERRORPARMS_VECTOR_LENGTH);
			parms.addElement("");
			parms.addElement(ERRORPARMS_ELEMENT_STRING);
			parms.addElement(getEntityName());
			if(e instanceof InterchangeExceptions)
			{
				parms.addElement(e.getMessage());
			}
			else
			{
				parms.addElement(e.toString());
			}
			throw new RepositoryException(msg.generateMsg(2118, 6, parms));
		}
	}
	
	private final void populateProps(PersistentSession session) 
	throws 	IOException, XMLProcessorFactoryException, 
	RepositoryException, ClassNotFoundException,
	IllegalAccessException, InstantiationException,
	RunTimeEntityException, SAXException
	{
		String baseDoc;
		boolean compressed;
		String implicitDBTransactionBracketing = null;
		String [] propvals = null;
		if(m_populated)
			return ;
		if (m_structureVersion == null)
		{
			setStructureVersion(CURRENT_STRUCTURE_VERSION);
		}
		// only version 4.2.0 and above may be populated.	
		if (m_structureVersion == null || m_structureVersion.compareTo(STRUCTURE_VERSION_4_2_0) < 0)
		{
			CxVector errorParms = new CxVector(2);
			errorParms.addElement(getEntityName());
			throw new RepositoryException(msg.generateMsg(2243, 6, errorParms));	
		}
		ReposDLM oldDLM = theMapDlm ;
		Hashtable oldProps = properties ;
		ReposDLM newDLM;
		BaseRunTimeManager rtm = null;
		
		theMapDlm = null ;
		properties = null ;
		baseDoc = (m_xmlDoc != null ? m_xmlDoc : retrieveXML(session));
		compressed = ((m_xmlCompressed&COMPRESSED_CONTENT) == COMPRESSED_CONTENT);
		ReposBlob xmlBlob = new ReposBlob("Map", getEntityName()) ;
		xmlBlob.retrieve(session) ;
		
		if(xmlBlob.getDataType() == 0)
		{
			throw new RepositoryException(msg.generateMsg(2243, 6, "Map definition"));	
		}
		
		m_xmlCompressed = xmlBlob.getClientFlags();
		byte[] b = xmlBlob.getBlob() ;
		if(b == null || b.length == 0 )
		{
			throw new RepositoryException(CxContext.msgs.generateMsg(70, 6,getEntityName()));
		}
		NativeMap nativeMap = new NativeMap();
		XmlSerializer serializer = new XmlSerializer();
		InputStream in = new ByteArrayInputStream(b);
		serializer.deserialize(in, nativeMap);
		
		retrieveXML(session);
		
		in = RepositoryEntity.getReposInputStream(baseDoc, compressed);
		
		RepositoryEntity.parseRepositoryDocument(in, XMLDLMProcessor.createInstance(this)) ;
		in.close();
		newDLM = theMapDlm;
		theMapDlm = oldDLM ;
		properties = oldProps ;
		
		if(newDLM != null)
		{
			Engine engine = EngineGlobals.getEngine();
			try
			{
				rtm = engine.getDlmManager(dlmName);
			}
			catch(CxEngineObjectNotFound ex)
			{
			}
			
			ReposProperty propNewDLM = newDLM.getProperty(PROPERTY_VALUES);
			// do not need to copy all properties.
			if(theMapDlm.properties != null)
			{
				ReposProperty propImports = theMapDlm.getProperty(IMPORTS);
				propImports.setIsNewObject(false);
				theMapDlm.updateProperty(propImports);
				ReposProperty storedPropValues = theMapDlm.getProperty(PROPERTY_VALUES);
				
				storedPropValues.setIsNewObject(false);
				
				XmlObjectVector xmlProperties = nativeMap.DLMInfo.Properties.Property;
				
				mapProperty systemPropXml = null;
				mapProperty newPropDLM = null;
				
				for(int j=0; j < xmlProperties.size(); ++j)
				{
					mapProperty property = (mapProperty)xmlProperties.getAt(j);
					String propName = property.Name.getValue();
					if(propName.equals(PROPERTY_VALUES))
					{
						newPropDLM = property;
					}
					else if(propName.equals(SYSTEM_PROPERTIES))
					{
						systemPropXml = property;
					}
				}
				
				if(newPropDLM == null)
				{
					newPropDLM = new mapProperty();
					newPropDLM.Attributes.Attribute = new XmlObjectVector(PropAttribute.class);
				}
				XmlObjectVector attrsNewDLM =newPropDLM.Attributes.Attribute;
				
				
				if(systemPropXml == null)
				{
				   systemPropXml = new mapProperty();
				   systemPropXml.Attributes.Attribute = new XmlObjectVector(PropAttribute.class);
				}
				XmlObjectVector attrsSystemXml = systemPropXml.Attributes.Attribute;
				storedPropValues.getAttributes();
				propvals = new String[PROPVALS.length];
	
				for(int i=0 ; i < PROPVALS.length; ++i)
				{
					propvals[i] = propNewDLM.findAttribute(PROPVALS[i]).getAttributeValue();
					try
					{
						storedPropValues.deleteAttribute(PROPVALS[i]);
					}
					catch(RepositoryException ex)
					{
						// the attribute may not exist yet
					}
					storedPropValues.addAttribute(PROPVALS[i], 0, propvals[i]) ;
				}
				
				theMapDlm.updateProperty(storedPropValues);
	
				for(int i=0 ; i < PROPVALS.length; ++i)
				{
					boolean found =false;
					for(int j=0;j<attrsNewDLM.size();j++)
					{
						PropAttribute attr =(PropAttribute)attrsNewDLM.getAt(j);
						if(attr.Name.getValue().equals(PROPVALS[i]))
						{
							attr.Value.setValue(propvals[i]);
							found =true;
							break;
						}
					}
					if (!found)
					{
						PropAttribute attr = new PropAttribute();
						attr.Name.setName(PROPVALS[i]);
						attr.Value.setValue(propvals[i]);
						attrsNewDLM.add(attr);
					}
				}
				
				ReposProperty propNewSystem = newDLM.getProperty(SYSTEM_PROPERTIES);
				ReposProperty storedSystemProps = theMapDlm.getProperty(SYSTEM_PROPERTIES);
				
				implicitDBTransactionBracketing = propNewSystem.findAttribute(IMPLICIT_DB_TRANSACTION).getAttributeValue();
			   try
			   {
					storedSystemProps.deleteAttribute(IMPLICIT_DB_TRANSACTION);
			   }
			   catch(RepositoryException ex)
			   {
			   	// the attribute may not exist yet
			   }				
			  
			   storedSystemProps.addAttribute(IMPLICIT_DB_TRANSACTION, 0, implicitDBTransactionBracketing) ;
			   storedSystemProps.setIsNewObject(false);
			   theMapDlm.updateProperty(storedSystemProps);
			
				
				boolean found =false;
				
				for(int j=0;j<attrsSystemXml.size();j++)
				{
					found =false;
					PropAttribute attr =(PropAttribute)attrsSystemXml.getAt(j);
					if(attr.Name.getValue().trim().equals(IMPLICIT_DB_TRANSACTION))
					{
						attr.Value.setValue(implicitDBTransactionBracketing);
						found =true;
						break;
					}
				}
				if (!found)
				{
					PropAttribute attr = new PropAttribute();
					attr.Name.setName(IMPLICIT_DB_TRANSACTION);
					attr.Value.setValue(implicitDBTransactionBracketing);
					attrsSystemXml.add(attr);
				}
			}
			else
			{
				theMapDlm.properties = newDLM.properties ;			
			}	
			
			int traceLevel = newDLM.getTraceLevel();
			theMapDlm.setTraceLevel(traceLevel);
			nativeMap.DLMInfo.TraceLevel.setIntValue(traceLevel);
			
			// serialize xml and write
			m_isNewObject = false ;
			setIsNewObject(false);

			StringWriter w = new StringWriter() ;
			try
			{
			   new NoNameSpaceXmlSerializer().serialize(nativeMap, w) ;
			   byte[] blob = w.toString().getBytes("UTF8") ;
			   xmlBlob.setBlob(blob) ;
			}
			catch(Exception ex)
			{
				throw new IOException(ex.toString());
			}
			
			xmlBlob.setClientFlags(m_xmlCompressed);
			xmlBlob.update(session) ;
				
			theMapDlm.setIsNewObject(false) ;
			theMapDlm.update(session) ;
			writeXML(session) ;
			m_populated = true ;
			setSyncPopulated() ;
			for(int i=0 ; i < propvals.length; ++i)
			{
				try
				{
					if(rtm != null)
					{
						rtm.getProperty(PROPVALS[i]);
						rtm.setProperty(PROPVALS[i], propvals[i]);
					}
				}
				catch (RunTimeEntityException rtee)
				{
					// the runtime property does not exist
				}
			}
			if(rtm != null)
			{
				rtm.setSystemProperty(IMPLICIT_DB_TRANSACTION,implicitDBTransactionBracketing);
			}
			if(rtm != null )
			{
				rtm.setTraceLevel(traceLevel);
			}
		}
	}

    /**
     * This method is used to get the current state of a map definition
     * and set it in the xml before exporting it to a .cwmap file.
     * @param xml the xml to be set.
     */
	public String setStatusInXML(String xml)
	{
		if(xml == null)
			return xml;
		else if (xml.length() <= 1) return xml;
		if(getStructureVersion().compareTo(STRUCTURE_VERSION_4_2_0) < 0 )
			return xml;
		
		NativeMap2 nativeMap2 = new NativeMap2();
		XmlSerializer serializer = new XmlSerializer();
		try
		{
			String configState="active";
			
			if(status == INACTIVE)
			{
				configState="inactive";
			}
			
			if(status == UNKNOWN)
			{
				configState="inactive";
			}
			
			// .getBytes("UTF8") throws Java exception when converting.  Catch it. 
			InputStream in = new ByteArrayInputStream(xml.getBytes("UTF8"));
			serializer.deserialize(in, nativeMap2);
			if(nativeMap2.ConfigurationState == null)
			{
				nativeMap2.ConfigurationState = new state();
			}
			
			nativeMap2.ConfigurationState.setValue(configState);
		}
		catch (UnsupportedEncodingException e1)
		{
			//Issue message 
			CxContext.log.logMsg(e1.getMessage());
			return xml;
		} 
		catch (Exception e1)
		{
			CxContext.log.logMsg(e1.getMessage());
			return xml;
		}
		
		StringWriter w = new StringWriter();
		new NoNameSpaceXmlSerializer().serialize(nativeMap2, w);

		return w.toString();
	}
}
