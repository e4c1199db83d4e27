package Server.RepositoryServices;

import PrineVel.CxVector;
import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;

import Model.ModelDLMMethod;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The DLM of a native map: the generated class that runs the map, its
 * methods (ReposDLMMethod), its run-time properties (e.g. PropertyValues,
 * SystemProperty, Imports), trace level, class path (the package of the
 * generated class) and its compiled and frozen flags. Stored by name and
 * version in tables CxReposDLMs, CxReposDLMMethods and CxReposDLMParms; its
 * properties are owned by its owner type (0 for a map's DLM) and name.
 */
public class ReposDLM extends ReposEntityWithProperties
{
	private static final String WHAT = "DLM";

	private final String description;
	private final Vector methods = new Vector();
	private boolean isCompiled;
	private boolean isFrozen;
	private String classPath = "";
	private int traceLevel;

	/**
	 * @param description the owner for error messages, e.g. Native Map M1
	 */
	public ReposDLM(String description)
	{
		this.description = description;
		initAccessors();
	}

	public ReposDLM(String name, String version, String description) throws RepositoryException
	{
		this(description);
		setEntityName(name);
		entityVersion = toVersion(version);
		setIsNewObject(true);
	}

	public void initAccessors()
	{
		myTableName = "CxReposDLMs";
	}

	/** The repository object type of the DLM's owner, which owns its properties: 0 for a native map */
	public void setOwnerType(int ownerType)
	{
		setReposObjType(ownerType);
	}

	public boolean getIsCompiled()
	{
		return isCompiled;
	}

	public void setIsCompiled(boolean compiled)
	{
		isCompiled = compiled;
	}

	public boolean getIsFrozen()
	{
		return isFrozen;
	}

	public void setIsFrozen(boolean frozen)
	{
		isFrozen = frozen;
	}

	/** The package of the generated class; empty for the default (NativeMaps) */
	public String getClassPath()
	{
		return classPath;
	}

	public void setClassPath(String classPath)
	{
		this.classPath = classPath == null ? "" : classPath;
	}

	public int getTraceLevel()
	{
		return traceLevel;
	}

	public void setTraceLevel(int traceLevel)
	{
		this.traceLevel = traceLevel;
	}

	public ReposDLMMethod createEmptyDLMMethod(String methodName)
	{
		return new ReposDLMMethod(methodName);
	}

	public void addDLMMethod(ReposDLMMethod method)
	{
		methods.addElement(method);
	}

	/** @return the methods (ReposDLMMethod) in order */
	public Enumeration getAllDLMMethods()
	{
		return methods.elements();
	}

	/**
	 * @exception RepositoryException when the DLM has no such method (2102)
	 */
	public ReposDLMMethod getDLMMethod(String methodName) throws RepositoryException
	{
		for (int i = 0; i < methods.size(); i++)
		{
			ReposDLMMethod method = (ReposDLMMethod) methods.elementAt(i);
			if (method.getName().equals(methodName))
				return method;
		}
		throw notFound("method of " + description, methodName);
	}

	public ModelDLMMethod createEmptyModelDLMMethod(String methodName)
	{
		return new ModelDLMMethod(methodName);
	}

	/**
	 * @param flip whether the map's structure predates 2.0.0 (the model is the same)
	 */
	public ModelDLMMethod getModelDLMMethod(String methodName, boolean flip) throws RepositoryException
	{
		return new ModelDLMMethod(getDLMMethod(methodName).getName());
	}

	/**
	 * Reads the stored DLM, through a session of its own
	 * @param isPreXML whether its map predates XML documents (stored the same way)
	 */
	public ReposDLM retrieve(String name, String version, boolean isPreXML) throws RepositoryException
	{
		PersistentSession session = getConnection();
		try
		{
			return retrieve(name, version, isPreXML, session);
		}
		finally
		{
			session.release();
		}
	}

	/**
	 * Reads the stored DLM with its methods and properties
	 * @exception ReposEntityNotFoundException when there is none (2102)
	 */
	public ReposDLM retrieve(String name, String version, boolean isPreXML, PersistentSession session) throws RepositoryException
	{
		ReposDLM dlm = new ReposDLM(name, version, description);
		CxVector key = params(name, dlm.entityVersion.toString());
		try
		{
			session.executeImmediate("select ownerType, isCompiled, isFrozen, classPath, traceLevel from CxReposDLMs"
				+ " where name = ? and version = ?", key);
			Vector rows = fetchRows(session);
			if (rows.isEmpty())
				throw notFound(WHAT + " of " + description, name);
			Vector row = (Vector) rows.elementAt(0);
			dlm.setReposObjType(((Number) row.elementAt(0)).intValue());
			dlm.isCompiled = ((Number) row.elementAt(1)).intValue() != 0;
			dlm.isFrozen = ((Number) row.elementAt(2)).intValue() != 0;
			dlm.classPath = (String) row.elementAt(3);
			dlm.traceLevel = ((Number) row.elementAt(4)).intValue();
			session.executeImmediate("select name from CxReposDLMMethods where dlmName = ? and dlmVersion = ? order by name", key);
			rows = fetchRows(session);
			for (int i = 0; i < rows.size(); i++)
				dlm.addDLMMethod(new ReposDLMMethod((String) ((Vector) rows.elementAt(i)).elementAt(0)));
			session.executeImmediate("select methodName, isOutput, objType from CxReposDLMParms where dlmName = ? and dlmVersion = ?"
				+ " order by methodName, isOutput, seqNo", key);
			rows = fetchRows(session);
			for (int i = 0; i < rows.size(); i++)
			{
				row = (Vector) rows.elementAt(i);
				ReposDLMMethod method = dlm.getDLMMethod((String) row.elementAt(0));
				if (((Number) row.elementAt(1)).intValue() == 0)
					method.addInputParm((String) row.elementAt(2));
				else
					method.addOutputParm((String) row.elementAt(2));
			}
		}
		catch (PersistentSessionException e)
		{
			throw failure(2111, WHAT + " of " + description, name, e);
		}
		dlm.loadProperties(session, WHAT + " of " + description, name);
		dlm.setIsNewObject(false);
		return dlm;
	}

	/**
	 * Stores the DLM, replacing the stored one of its name and version, with its methods and properties
	 */
	public void write(PersistentSession session) throws RepositoryException
	{
		deleteRows(session);
		CxVector key = params(getEntityName(), entityVersion.toString());
		try
		{
			session.executeImmediate("insert into CxReposDLMs (name, version, ownerType, isCompiled, isFrozen, classPath, traceLevel)"
				+ " values (?, ?, ?, ?, ?, ?, ?)", params(getEntityName(), entityVersion.toString(), Integer.valueOf(getReposObjType()),
				Integer.valueOf(isCompiled ? 1 : 0), Integer.valueOf(isFrozen ? 1 : 0), classPath, Integer.valueOf(traceLevel)));
			for (int i = 0; i < methods.size(); i++)
			{
				ReposDLMMethod method = (ReposDLMMethod) methods.elementAt(i);
				CxVector values = new CxVector(key);
				values.addElement(method.getName());
				session.executeImmediate("insert into CxReposDLMMethods (dlmName, dlmVersion, name) values (?, ?, ?)", values);
				writeParms(session, values, 0, method.getInputParms());
				writeParms(session, values, 1, method.getOutputParms());
			}
		}
		catch (PersistentSessionException e)
		{
			throw failure(2118, WHAT + " of " + description, getEntityName(), e);
		}
		writeAllProperties(session);
		setIsNewObject(false);
	}

	private static void writeParms(PersistentSession session, CxVector method, int isOutput, Enumeration parms) throws PersistentSessionException
	{
		while (parms.hasMoreElements())
		{
			ReposDLMParmReference parm = (ReposDLMParmReference) parms.nextElement();
			CxVector values = new CxVector(method);
			values.addElement(Integer.valueOf(isOutput));
			values.addElement(Integer.valueOf(parm.getseqNo()));
			values.addElement(parm.getParmObjType());
			session.executeImmediate("insert into CxReposDLMParms (dlmName, dlmVersion, methodName, isOutput, seqNo, objType)"
				+ " values (?, ?, ?, ?, ?, ?)", values);
		}
	}

	/** The same as write */
	public void update(PersistentSession session) throws RepositoryException
	{
		write(session);
	}

	/**
	 * Deletes the stored DLM with its methods and properties
	 */
	public void delete(PersistentSession session) throws RepositoryException
	{
		deleteRows(session);
		deleteAllProperties(session);
	}

	/** delete, in a transaction of its own */
	public void delete() throws RepositoryException
	{
		PersistentSession session = getConnection();
		try
		{
			session.beginWork();
			delete(session);
			session.commit();
		}
		catch (PersistentSessionException e)
		{
			throw failure(2117, WHAT + " of " + description, getEntityName(), e);
		}
		finally
		{
			session.release();
		}
	}

	private void deleteRows(PersistentSession session) throws RepositoryException
	{
		CxVector key = params(getEntityName(), entityVersion.toString());
		try
		{
			session.executeImmediate("delete from CxReposDLMParms where dlmName = ? and dlmVersion = ?", key);
			session.executeImmediate("delete from CxReposDLMMethods where dlmName = ? and dlmVersion = ?", key);
			session.executeImmediate("delete from CxReposDLMs where name = ? and version = ?", key);
		}
		catch (PersistentSessionException e)
		{
			throw failure(2117, WHAT + " of " + description, getEntityName(), e);
		}
	}
}
