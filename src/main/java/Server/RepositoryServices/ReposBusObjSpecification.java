package Server.RepositoryServices;

import PrineVel.CxContext;
import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;
import PrineVel.xbom.BusObjSpecDefinition;
import PrineVel.xbom.BusObjSpecDirectory;

import com.ibm.btools.entity.CWTypeLibrary.property;
import com.ibm.btools.entity.ObjectProperties.ObjectProperties;
import com.ibm.btools.entity.ObjectProperties.object;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A business object definition in the repository (table CxReposBusObjSpecs):
 * its XML schema text, stored and exported exactly as deployed (format in
 * PrineVel.xbom.BusObjSpecDefinition), and its flow trace level, the one
 * object property of a business object. updateBOSpecDir makes the definition
 * known to the running server (BusObjSpecDirectory).
 */
public class ReposBusObjSpecification extends RepositoryEntity implements ReposStorable, RepositoryEntity.Retriever
{
	/** The name of the system's base business object, the one allowed in an otherwise empty repository */
	public static final String BASE_BUSINESS_OBJECT = "CwBusinessObject";

	private static final String WHAT = "business object definition";
	private static final String INSERT = "BOSpecIns";
	private static final String SCHEMA = "BOSpecSchema";
	private static final String FLOW_TRACE_LEVEL = "flowTraceLevel";

	private String schema;
	private int flowTraceLevel;
	private BusObjSpecDefinition definition;

	public ReposBusObjSpecification()
	{
		initAccessors();
	}

	public void initAccessors()
	{
		initNamedTable("CxReposBusObjSpecs", "BOSpecRet", "BOSpecPredRet", "name, version, flowTraceLevel");
		writeQuery = "insert into " + myTableName + " (name, version, flowTraceLevel, schemaDoc) values (?, ?, ?, ?)";
		updateQuery = "update " + myTableName + " set flowTraceLevel = ? where name = ?";
	}

	public void registerAccessors(PersistentSession session) throws RepositoryException
	{
		super.registerAccessors(session);
		registerWrite(session, INSERT, null, SCHEMA, "schemaDoc");
	}

	/**
	 * Stores a business object definition given as its schema text
	 * @param replace whether a stored definition of the same name is replaced; otherwise it is an error (2107)
	 * @return the stored definition, null if the text is no valid definition schema (the reason is logged)
	 */
	public ReposBusObjSpecification saveBusinessObjectSchema(String xsd, boolean replace, PersistentSession session)
	throws IOException, RepositoryException
	{
		ReposBusObjSpecification spec = new ReposBusObjSpecification();
		try
		{
			spec.definition = BusObjSpecDefinition.parse(xsd);
			spec.entityVersion = toVersion(spec.definition.getVersion());
		}
		catch (IllegalArgumentException e)
		{
			CxContext.log.logMsg(e.getMessage());
			return null;
		}
		catch (RepositoryException e)
		{
			CxContext.log.logMsg(e.getMessage());
			return null;
		}
		spec.setEntityName(spec.definition.getName());
		spec.schema = xsd;
		spec.checkName(WHAT);
		registerAccessors(session);
		try
		{
			session.doService(PREDICATE_RETRIEVE, params(spec.getEntityName()));
			if (!fetchRows(session).isEmpty())
			{
				if (!replace)
					throw new RepositoryException(msg.generateMsg(2107, 6, "", WHAT, spec.getEntityName()));
				spec.delete(session);
			}
			session.doService(INSERT, params(spec.getEntityName(), spec.entityVersion.toString(), Integer.valueOf(0), blob(xsd)));
		}
		catch (PersistentSessionException e)
		{
			throw failure(2118, WHAT, spec.getEntityName(), e);
		}
		return spec;
	}

	public ReposBusObjSpecification retrieve(PersistentSession session, String name) throws RepositoryException
	{
		ReposBusObjSpecification spec = new ReposBusObjSpecification();
		return (ReposBusObjSpecification) retrieveRow(session, WHAT, name, new RowReader()
		{
			public Object read(PersistentSession s, Vector row) throws RepositoryException, PersistentSessionException
			{
				spec.setStored((String) row.elementAt(0), row);
				spec.flowTraceLevel = ((Number) row.elementAt(2)).intValue();
				spec.schema = s.readBLOB(SCHEMA, params(name));
				return spec;
			}
		});
	}

	public ReposBusObjSpecification retrieve(String name) throws RepositoryException
	{
		return (ReposBusObjSpecification) inSession(name, this);
	}

	public void delete(PersistentSession session) throws RepositoryException
	{
		deleteByName(session, WHAT, getEntityName());
	}

	public void deleteAll(PersistentSession session) throws RepositoryException
	{
		deleteAllRows(session, WHAT + "s");
	}

	/**
	 * @param compressed ignored: the schema is stored as plain text
	 * @return the schema text of the definition, as deployed
	 */
	public String getParentBusinessObjectSchema(String name, boolean compressed) throws RepositoryException
	{
		return retrieve(name).schema;
	}

	/**
	 * @param compressed ignored: the schemas are stored as plain text
	 * @return the schema text of every definition, by name
	 */
	public Hashtable getAllBusinessObjectSchemas(boolean compressed) throws RepositoryException
	{
		Hashtable schemas = new Hashtable();
		forEachStored(WHAT, new RowReader()
		{
			public Object read(PersistentSession session, Vector row) throws PersistentSessionException
			{
				return schemas.put(row.elementAt(0), session.readBLOB(SCHEMA, params(row.elementAt(0))));
			}
		});
		return schemas;
	}

	/**
	 * Adds the definition's object properties (its flow trace level) to ops
	 */
	public void getBOProperties(ObjectProperties ops, String name) throws RepositoryException
	{
		addProperties(ops, name, retrieve(name).flowTraceLevel);
	}

	/**
	 * Adds the object properties of every definition to ops
	 */
	public void getAllBOsProperties(ObjectProperties ops) throws RepositoryException
	{
		forEachStored(WHAT, new RowReader()
		{
			public Object read(PersistentSession session, Vector row)
			{
				addProperties(ops, (String) row.elementAt(0), ((Number) row.elementAt(2)).intValue());
				return null;
			}
		});
	}

	private static void addProperties(ObjectProperties ops, String name, int level)
	{
		object o = new object();
		o.type.setValue("BusinessObject");
		o.name.setValue(name);
		property p = new property();
		p.name.setValue(FLOW_TRACE_LEVEL);
		p.value.setIntValue(level);
		o.property.add(p);
		ops.object.add(o);
	}

	public void setReposBusObjFlowTraceLevel(PersistentSession session, String name, int level) throws RepositoryException
	{
		try
		{
			session.executeImmediate(updateQuery, params(Integer.valueOf(level), name));
			if (session.getUpdateCount() < 1)
				throw new RepositoryException(msg.generateMsg(2114, 6, "", WHAT, name));
		}
		catch (PersistentSessionException e)
		{
			throw failure(2117, WHAT, name, e);
		}
	}

	/**
	 * Makes the definition known to the running server, replacing one of the
	 * same name, or with remove, makes the server forget it
	 */
	public void updateBOSpecDir(boolean remove) throws RepositoryException
	{
		if (remove)
			BusObjSpecDirectory.remove(getEntityName());
		else
			BusObjSpecDirectory.put(getDefinition());
	}

	private BusObjSpecDefinition getDefinition() throws RepositoryException
	{
		if (definition == null)
		{
			try
			{
				definition = BusObjSpecDefinition.parse(schema);
			}
			catch (IllegalArgumentException e)
			{
				throw new RepositoryException(msg.generateMsg(2001, 7, getEntityName(), e.getMessage()));
			}
		}
		return definition;
	}

	/**
	 * Makes every stored definition known to the running server; for the start
	 */
	public static void loadBOSpecDir() throws RepositoryException
	{
		ReposBusObjSpecification spec = new ReposBusObjSpecification();
		Hashtable schemas = spec.getAllBusinessObjectSchemas(false);
		for (Enumeration e = schemas.keys(); e.hasMoreElements();)
		{
			spec.setEntityName((String) e.nextElement());
			spec.schema = (String) schemas.get(spec.getEntityName());
			spec.definition = null;
			spec.updateBOSpecDir(false);
		}
	}
}
