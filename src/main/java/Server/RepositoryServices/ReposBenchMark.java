package Server.RepositoryServices;

import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;

import com.ibm.btools.entity.Benchmark.Benchmark;
import com.ibm.btools.orion.SerializationException;
import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlSerializer;

import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A benchmark definition in the repository (table CxReposBenchmarks): its
 * document (com.ibm.btools.entity.Benchmark.Benchmark).
 */
public class ReposBenchMark extends RepositoryEntity implements ReposStorable
{
	private static final String WHAT = "benchmark";
	private static final String INSERT = "BenchIns";
	private static final String DOCUMENT = "BenchDoc";

	private Benchmark benchmark;

	public ReposBenchMark()
	{
		initAccessors();
	}

	public void initAccessors()
	{
		myTableName = "CxReposBenchmarks";
		RETRIEVE = "BenchRet";
		PREDICATE_RETRIEVE = "BenchPredRet";
		RETRIEVE_ACCESSOR = "select name, version from " + myTableName + " order by name";
		RETRIEVE_ACCESSOR_WITH_PREDICATE = "select name, version from " + myTableName + " where name = ?";
		writeQuery = "insert into " + myTableName + " (name, version, xmlDoc) values (?, ?, ?)";
		deleteQuery = "delete from " + myTableName + " where name = ?";
	}

	public void registerAccessors(PersistentSession session) throws RepositoryException
	{
		super.registerAccessors(session);
		register(session, INSERT, writeQuery);
		register(session, DOCUMENT, "select xmlDoc from " + myTableName + " where name = ?");
	}

	/**
	 * Takes the benchmark from its document, as a new one
	 */
	public void initFromXml(Benchmark document) throws RepositoryException
	{
		setEntityName(XmlEntity.getMyValue(document.name));
		checkName(WHAT);
		entityVersion = toVersion(XmlEntity.getMyValue(document.version));
		benchmark = document;
		setIsNewObject(true);
	}

	private static String serialize(Benchmark document)
	{
		StringWriter w = new StringWriter();
		new XmlSerializer().serialize(document, w);
		return w.toString();
	}

	/**
	 * Stores the benchmark (2107 if one of the name is stored)
	 */
	public void benchSave(PersistentSession session) throws RepositoryException
	{
		checkName(WHAT);
		registerAccessors(session);
		try
		{
			session.doService(PREDICATE_RETRIEVE, params(getEntityName()));
			if (!fetchRows(session).isEmpty())
				throw new RepositoryException(msg.generateMsg(2107, 6, "", WHAT, getEntityName()));
			session.doService(INSERT, params(getEntityName(), entityVersion.toString(), blob(serialize(benchmark))));
		}
		catch (PersistentSessionException e)
		{
			throw failure(2118, WHAT, getEntityName(), e);
		}
		setIsNewObject(false);
	}

	public ReposBenchMark retrieve(PersistentSession session, String name) throws RepositoryException
	{
		registerAccessors(session);
		ReposBenchMark stored = new ReposBenchMark();
		try
		{
			session.doService(PREDICATE_RETRIEVE, params(name));
			Vector rows = fetchRows(session);
			if (rows.isEmpty())
				throw notFound(WHAT, name);
			stored.setEntityName(name);
			stored.entityVersion = toVersion((String) ((Vector) rows.elementAt(0)).elementAt(1));
			stored.benchmark = new Benchmark();
			new XmlSerializer().deserialize(blob(session.readBLOB(DOCUMENT, params(name))), stored.benchmark);
			stored.setIsNewObject(false);
		}
		catch (PersistentSessionException e)
		{
			throw failure(2111, WHAT, name, e);
		}
		catch (SerializationException e)
		{
			throw new RepositoryException(msg.generateMsg(2001, 7, name, e.getMessage()));
		}
		return stored;
	}

	public ReposBenchMark retrieve(String name) throws RepositoryException
	{
		PersistentSession session = getConnection();
		try
		{
			return retrieve(session, name);
		}
		finally
		{
			session.release();
		}
	}

	/**
	 * @return every stored benchmark (ReposBenchMark), by name
	 */
	public Enumeration retrieveAll() throws RepositoryException
	{
		Vector benchmarks = new Vector();
		PersistentSession session = getConnection();
		try
		{
			registerAccessors(session);
			session.doService(RETRIEVE);
			Vector rows = fetchRows(session);
			for (int i = 0; i < rows.size(); i++)
				benchmarks.addElement(retrieve(session, (String) ((Vector) rows.elementAt(i)).elementAt(0)));
		}
		catch (PersistentSessionException e)
		{
			throw new RepositoryException(msg.generateMsg(2113, 6, WHAT + "s"));
		}
		finally
		{
			session.release();
		}
		return benchmarks.elements();
	}

	public ComponentDescriptor getAComponentDescriptor(String componentName) throws RepositoryException
	{
		return retrieve(componentName);
	}

	public void deleteBenchmark(PersistentSession session) throws RepositoryException
	{
		try
		{
			session.executeImmediate(deleteQuery, params(getEntityName()));
			if (session.getUpdateCount() < 1)
				throw notFound(WHAT, getEntityName());
		}
		catch (PersistentSessionException e)
		{
			throw failure(2117, WHAT, getEntityName(), e);
		}
	}

	public void deleteAll(PersistentSession session) throws RepositoryException
	{
		try
		{
			session.executeImmediate("delete from " + myTableName);
		}
		catch (PersistentSessionException e)
		{
			throw new RepositoryException(msg.generateMsg(2142, 6, WHAT + "s", e.getMessage()));
		}
	}

	/**
	 * @return the benchmark's document
	 */
	public String toXml()
	{
		return serialize(benchmark);
	}
}
