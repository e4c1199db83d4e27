package Server.RepositoryServices;

import PrineVel.Base64;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.CxMsgCatalog;
import PrineVel.CxVector;
import PrineVel.CxVersion;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.CxVersionFormatException;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.ReposEntityNotFoundException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;

import com.ibm.btools.orion.SerializationException;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlSerializer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The base of the repository entities: a named, versioned component stored in
 * the repository database through PersistentSession. A subclass names its
 * table and accessors in initAccessors(). Methods that take a session work in
 * the caller's transaction; the others get a session of their own from the
 * engine (getConnection) and release it.
 *
 * The repository schema is src/main/resources/repository.sql; createRepository
 * creates the tables that are absent.
 */
public abstract class RepositoryEntity implements ComponentDescriptor
{
	private static final String SCHEMA_FILE = "/repository.sql";
	private static final Pattern CREATE_TABLE = Pattern.compile("(?is)\\s*create\\s+table\\s+(\\w+).*");
	private static final Pattern CREATE_INDEX = Pattern.compile("(?is)\\s*create\\s+(?:unique\\s+)?index\\s+\\w+\\s+on\\s+(\\w+).*");

	// entities with their own table besides the ones of this package, registered by their owners
	private static final Vector storables = new Vector();

	protected static final String TRACE_SUBSYSTEM = "REPOSITORY";

	protected String myTableName;
	protected String RETRIEVE;
	protected String PREDICATE_RETRIEVE;
	protected String RETRIEVE_ACCESSOR;
	protected String RETRIEVE_ACCESSOR_WITH_PREDICATE;
	protected String writeQuery;
	protected String updateQuery;
	protected String deleteQuery;

	protected CxVersion entityVersion = new CxVersion(1, 0, 0);
	protected boolean dirty;
	protected boolean isNewObject;
	protected CxMsgCatalog msg = CxContext.msgs;

	private String entityName;
	private int reposObjType;

	/**
	 * Sets the table name and the accessor names and statements of the entity.
	 */
	public abstract void initAccessors();

	public String getEntityName()
	{
		return entityName;
	}

	public void setEntityName(String name)
	{
		entityName = name;
		dirty = true;
	}

	public CxVersion getEntityVersion()
	{
		return entityVersion;
	}

	public void setIsNewObject(boolean isNew)
	{
		isNewObject = isNew;
	}

	public void setReposObjType(int type)
	{
		reposObjType = type;
	}

	public int getReposObjType()
	{
		return reposObjType;
	}

	public String getComponentName()
	{
		return getEntityName();
	}

	/** None, unless the entity knows of some */
	public Set getDirectDependentKeys() throws RepositoryException
	{
		return new HashSet();
	}

	/** None, unless the entity knows of some */
	public Set getDirectPrerequisiteKeys() throws RepositoryException
	{
		return new HashSet();
	}

	/**
	 * @return a ReposComponentKey of the class for each name
	 */
	protected Collection createComponentDescriptorKeys(Class componentClass, Enumeration names)
	{
		List keys = new ArrayList();
		while (names.hasMoreElements())
			keys.add(new ReposComponentKey(componentClass, (String) names.nextElement()));
		return keys;
	}

	/**
	 * Registers the RETRIEVE and PREDICATE_RETRIEVE accessors on the session,
	 * unless registered already. Subclasses add theirs.
	 */
	public void registerAccessors(PersistentSession session) throws RepositoryException
	{
		register(session, RETRIEVE, RETRIEVE_ACCESSOR);
		register(session, PREDICATE_RETRIEVE, RETRIEVE_ACCESSOR_WITH_PREDICATE);
	}

	protected static void register(PersistentSession session, String name, String sql) throws RepositoryException
	{
		try
		{
			if (name != null && !session.isAccessorRegistered(name))
				session.registerAccessor(name, sql);
		}
		catch (PersistentSessionException e)
		{
			throw new RepositoryException(e.getExceptionObject());
		}
	}

	/**
	 * A session on the repository database; the caller releases it.
	 */
	protected PersistentSession getConnection() throws RepositoryException
	{
		try
		{
			return EngineGlobals.getEngine().getPersistentSession(2);
		}
		catch (InterchangeExceptions e)
		{
			throw new RepositoryException(e.getExceptionObject());
		}
	}

	protected boolean isTraceEnabled(int level)
	{
		return CxContext.trace != null && CxContext.trace.getMyTraceObject(TRACE_SUBSYSTEM).isEnabled(level);
	}

	protected void printTrace(String text)
	{
		CxContext.trace.write(TRACE_SUBSYSTEM, "   ", text);
	}

	/**
	 * @return the DBMS of the repository settings: 1 SQL Server, 3 Oracle, 5 DB2, 0 none of these
	 */
	protected int getConfiguredDbms()
	{
		try
		{
			String dbms = CxContext.config.getAttrValue("DB_CONNECTIVITY", "DBMS").trim();
			if (dbms.equalsIgnoreCase("SQLSERVER"))
				return 1;
			if (dbms.equalsIgnoreCase("ORACLE"))
				return 3;
			if (dbms.equalsIgnoreCase("DB2"))
				return 5;
		}
		catch (CxConfigException e)
		{
		}
		return 0;
	}

	/**
	 * Creates the entity's table from the repository schema.
	 */
	public void createSchema(PersistentSession session) throws RepositoryException
	{
		createTables(session, myTableName);
	}

	/**
	 * The stored document as a stream of its UTF-8 bytes; a compressed document
	 * is the Base64 text of a zip archive whose first entry holds the document.
	 */
	public static InputStream getReposInputStream(String doc, boolean compressed) throws IOException
	{
		if (!compressed)
			return new ByteArrayInputStream(doc.getBytes(StandardCharsets.UTF_8));
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.decode(doc, false)));
		if (zip.getNextEntry() == null)
			throw new IOException("The compressed document is empty");
		return zip;
	}

	/**
	 * Parses the document with the handler (namespace aware).
	 */
	public static void parseRepositoryDocument(InputStream in, DefaultHandler handler) throws SAXException, IOException
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.newSAXParser().parse(in, handler);
		}
		catch (ParserConfigurationException e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * Registers an entity kind whose table createRepository creates (with its
	 * createSchema when the schema file has no statement for it) and whose
	 * entities deleteRepository deletes.
	 */
	public static void addStorable(ReposStorable storable)
	{
		storables.addElement(storable);
	}

	private static List getStorables()
	{
		List all = new ArrayList();
		all.add(new ReposBusObjSpecification());
		all.add(new ReposConnector());
		all.add(new ReposRelnDefinition());
		all.add(new ReposCollaboration());
		all.add(new ReposCollaborationTemplate());
		all.add(new ReposBenchMark());
		all.add(new ReposScheduleEntry());
		all.add(ReposDBConnectionPoolManager.getInstance());
		all.addAll(storables);
		return all;
	}

	/**
	 * Creates the repository tables that are absent: those of the schema file,
	 * then those of registered entities that create their own.
	 */
	public static void createRepository(PersistentSession session) throws RepositoryException
	{
		createTables(session, null);
		List all = getStorables();
		for (int i = 0; i < all.size(); i++)
		{
			ReposStorable storable = (ReposStorable) all.get(i);
			String table = ((RepositoryEntity) storable).myTableName;
			if (table != null && !tableExists(session, table))
				storable.createSchema(session);
		}
	}

	/**
	 * Deletes every component of the repository, in one transaction.
	 */
	public static void deleteRepository() throws RepositoryException
	{
		List all = getStorables();
		PersistentSession session = ((RepositoryEntity) all.get(0)).getConnection();
		try
		{
			session.beginWork();
			for (int i = 0; i < all.size(); i++)
				((ReposStorable) all.get(i)).deleteAll(session);
			session.commit();
		}
		catch (InterchangeExceptions e)
		{
			throw new RepositoryException(CxContext.msgs.generateMsg(2142, 6, "repository components", e.getMessage()));
		}
		finally
		{
			session.release();
		}
	}

	/**
	 * Runs the statements of the schema file for absent tables: the create table
	 * statements of the given table (all tables if null) with the index
	 * statements that follow them.
	 */
	private static void createTables(PersistentSession session, String table) throws RepositoryException
	{
		String current = null;
		boolean create = false;
		String[] statements = readSchemaFile().split(";");
		for (int i = 0; i < statements.length; i++)
		{
			String statement = statements[i].trim();
			if (statement.length() == 0)
				continue;
			Matcher m = CREATE_TABLE.matcher(statement);
			if (m.matches())
			{
				current = m.group(1);
				create = (table == null || table.equalsIgnoreCase(current)) && !tableExists(session, current);
			}
			else
			{
				m = CREATE_INDEX.matcher(statement);
				if (!m.matches() || !m.group(1).equalsIgnoreCase(current))
					throw new RepositoryException(CxContext.msgs.generateMsg(2006, 7, "unexpected statement in " + SCHEMA_FILE + ": " + statement));
			}
			if (create)
			{
				try
				{
					session.executeImmediate(statement);
				}
				catch (PersistentSessionException e)
				{
					throw new RepositoryException(CxContext.msgs.generateMsg(2006, 7, e.getMessage()));
				}
			}
		}
	}

	private static String readSchemaFile() throws RepositoryException
	{
		StringBuffer text = new StringBuffer();
		InputStream in = RepositoryEntity.class.getResourceAsStream(SCHEMA_FILE);
		if (in == null)
			throw new RepositoryException(CxContext.msgs.generateMsg(2006, 7, "cannot read " + SCHEMA_FILE));
		try
		{
			try
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
				for (String line = reader.readLine(); line != null; line = reader.readLine())
					if (!line.trim().startsWith("--"))
						text.append(line).append('\n');
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			throw new RepositoryException(CxContext.msgs.generateMsg(2006, 7, "cannot read " + SCHEMA_FILE + ": " + e));
		}
		return text.toString();
	}

	private static boolean tableExists(PersistentSession session, String table) throws RepositoryException
	{
		try
		{
			return session.existsTable(null, table);
		}
		catch (PersistentSessionException e)
		{
			throw new RepositoryException(e.getExceptionObject());
		}
	}

	// helpers for the entities of this package

	protected static CxVector params(Object... values)
	{
		CxVector v = new CxVector(values.length);
		for (int i = 0; i < values.length; i++)
			v.addElement(values[i]);
		return v;
	}

	/** All rows of the session's current result set, each a CxVector */
	protected static Vector fetchRows(PersistentSession session) throws PersistentSessionException
	{
		Vector rows = new Vector();
		while (session.hasMoreElements())
			rows.addElement(session.nextElement());
		return rows;
	}

	/** A document as the stream that a BLOB parameter takes */
	protected static InputStream blob(String doc)
	{
		return new ByteArrayInputStream(doc.getBytes(StandardCharsets.UTF_8));
	}

	protected static CxVersion toVersion(String version) throws RepositoryException
	{
		if (version == null || version.trim().length() == 0)
			return new CxVersion(1, 0, 0);
		try
		{
			return new CxVersion(version);
		}
		catch (CxVersionFormatException e)
		{
			throw new RepositoryException(e.getExceptionObject());
		}
	}

	/**
	 * Checks the name before a write: present (2172) and at most 80 characters (2154).
	 */
	protected void checkName(String what) throws RepositoryException
	{
		if (entityName == null || entityName.length() == 0)
			throw new RepositoryException(msg.generateMsg(2172, 6, "", what, "name"));
		if (entityName.length() > 80)
			throw new RepositoryException(msg.generateMsg(2154, 6, params("", what, entityName, Integer.valueOf(80))));
	}

	/** The entity was not found (2102) */
	protected static ReposEntityNotFoundException notFound(String what, String name)
	{
		return new ReposEntityNotFoundException(CxContext.msgs.generateMsg(2102, 6, "", what, name));
	}

	/** A repository failure about an entity: 2111 retrieve, 2117 update or delete, 2118 write */
	protected static RepositoryException failure(int number, String what, String name, Exception e)
	{
		return new RepositoryException(CxContext.msgs.generateMsg(number, 6, "", what, name, e.getMessage()));
	}

	/**
	 * Names the table and the accessors of an entity stored by name: all rows
	 * (by name) and the row of a name select the columns; deleteQuery deletes the row of a name
	 */
	protected void initNamedTable(String table, String retrieve, String predicateRetrieve, String columns)
	{
		myTableName = table;
		RETRIEVE = retrieve;
		PREDICATE_RETRIEVE = predicateRetrieve;
		RETRIEVE_ACCESSOR = "select " + columns + " from " + table + " order by name";
		RETRIEVE_ACCESSOR_WITH_PREDICATE = "select " + columns + " from " + table + " where name = ?";
		deleteQuery = "delete from " + table + " where name = ?";
	}

	/** The document as XML text */
	protected static String serialize(XmlObject document)
	{
		StringWriter w = new StringWriter();
		new XmlSerializer().serialize(document, w);
		return w.toString();
	}

	/** Reads the stored document of the key (the accessor's parameter) into the given one */
	protected static <T extends XmlObject> T readDocument(PersistentSession session, String accessor, Object key, T document) throws PersistentSessionException
	{
		new XmlSerializer().deserialize(blob(session.readBLOB(accessor, params(key))), document);
		return document;
	}

	/** Takes the name and the version (second column) of a stored row, as a stored entity */
	protected void setStored(String name, Vector row) throws RepositoryException
	{
		setEntityName(name);
		entityVersion = toVersion((String) row.elementAt(1));
		setIsNewObject(false);
	}

	/** The stored entity of a name, in the session */
	protected interface Retriever
	{
		Object retrieve(PersistentSession session, String name) throws RepositoryException;
	}

	/** Reads a stored row, in the session */
	protected interface RowReader
	{
		Object read(PersistentSession session, Vector row) throws RepositoryException, PersistentSessionException;
	}

	/**
	 * Registers the insert (writeQuery), update (updateQuery) and document
	 * (select of the column by name) accessors whose names are not null
	 */
	protected void registerWrite(PersistentSession session, String insert, String update, String document, String column) throws RepositoryException
	{
		register(session, insert, writeQuery);
		register(session, update, updateQuery);
		register(session, document, "select " + column + " from " + myTableName + " where name = ?");
	}

	/** The retriever's entity of the name, through a session of its own */
	protected Object inSession(String name, Retriever retriever) throws RepositoryException
	{
		PersistentSession session = getConnection();
		try
		{
			return retriever.retrieve(session, name);
		}
		finally
		{
			session.release();
		}
	}

	/**
	 * Reads the stored row of the name (PREDICATE_RETRIEVE): 2102 if there is
	 * none, 2111 on failure, 2001 if its document cannot be read
	 */
	protected Object retrieveRow(PersistentSession session, String what, String name, RowReader reader) throws RepositoryException
	{
		registerAccessors(session);
		try
		{
			session.doService(PREDICATE_RETRIEVE, params(name));
			Vector rows = fetchRows(session);
			if (rows.isEmpty())
				throw notFound(what, name);
			return reader.read(session, (Vector) rows.elementAt(0));
		}
		catch (PersistentSessionException e)
		{
			throw failure(2111, what, name, e);
		}
		catch (SerializationException e)
		{
			throw new RepositoryException(msg.generateMsg(2001, 7, name, e.getMessage()));
		}
	}

	/** Reads each stored row (RETRIEVE), through a session of its own; 2113 on failure */
	protected void forEachStored(String what, RowReader reader) throws RepositoryException
	{
		PersistentSession session = getConnection();
		try
		{
			registerAccessors(session);
			session.doService(RETRIEVE);
			Vector rows = fetchRows(session);
			for (int i = 0; i < rows.size(); i++)
				reader.read(session, (Vector) rows.elementAt(i));
		}
		catch (PersistentSessionException e)
		{
			throw new RepositoryException(msg.generateMsg(2113, 6, what + "s"));
		}
		finally
		{
			session.release();
		}
	}

	/** The retriever's entity of each stored name, by name */
	protected Enumeration retrieveEach(String what, Retriever retriever) throws RepositoryException
	{
		Vector all = new Vector();
		forEachStored(what, new RowReader()
		{
			public Object read(PersistentSession session, Vector row) throws RepositoryException
			{
				all.add(retriever.retrieve(session, (String) row.elementAt(0)));
				return null;
			}
		});
		return all.elements();
	}

	/** Inserts the entity (2107 if one of its name is stored, when checkUnique); 2118 on failure */
	protected void insertRow(PersistentSession session, String what, boolean checkUnique, String insert, CxVector values) throws RepositoryException
	{
		registerAccessors(session);
		try
		{
			if (checkUnique)
			{
				session.doService(PREDICATE_RETRIEVE, params(getEntityName()));
				if (!fetchRows(session).isEmpty())
					throw new RepositoryException(msg.generateMsg(2107, 6, "", what, getEntityName()));
			}
			session.doService(insert, values);
		}
		catch (PersistentSessionException e)
		{
			throw failure(2118, what, getEntityName(), e);
		}
	}

	/** Updates the stored entity (2114 if it is not stored); 2118 on failure */
	protected void updateRow(PersistentSession session, String what, String update, CxVector values) throws RepositoryException
	{
		registerAccessors(session);
		try
		{
			session.doService(update, values);
			if (session.getUpdateCount() < 1)
				throw new RepositoryException(msg.generateMsg(2114, 6, "", what, getEntityName()));
		}
		catch (PersistentSessionException e)
		{
			throw failure(2118, what, getEntityName(), e);
		}
	}

	/** Deletes the stored entity of the name (deleteQuery): 2102 if there is none, 2117 on failure */
	protected void deleteByName(PersistentSession session, String what, String name) throws RepositoryException
	{
		try
		{
			session.executeImmediate(deleteQuery, params(name));
			if (session.getUpdateCount() < 1)
				throw notFound(what, name);
		}
		catch (PersistentSessionException e)
		{
			throw failure(2117, what, name, e);
		}
	}

	/**
	 * Deletes every row of the table, and of the tables owned (by the
	 * entity's repository object type); 2142 about the entities on failure
	 */
	protected void deleteAllRows(PersistentSession session, String entities, String... owned) throws RepositoryException
	{
		try
		{
			session.executeImmediate("delete from " + myTableName);
			for (int i = 0; i < owned.length; i++)
				session.executeImmediate("delete from " + owned[i] + " where ownerType = ?", params(Integer.valueOf(getReposObjType())));
		}
		catch (PersistentSessionException e)
		{
			throw new RepositoryException(msg.generateMsg(2142, 6, entities, e.getMessage()));
		}
	}
}
