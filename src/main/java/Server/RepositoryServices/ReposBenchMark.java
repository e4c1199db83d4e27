/*
 * Keeps benchmark documents in table CxReposBenchmarks, one row per name with its version and
 * serialized document. The constructor sets up the table and insert statement, and
 * registerAccessors adds the insert and document-read accessors to a session. initFromXml takes a
 * document as a new benchmark and benchSave inserts it. The retrieve methods and retrieveAll
 * rebuild benchmarks from stored rows and their documents.
 */
package Server.RepositoryServices;

import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;

import com.ibm.btools.entity.Benchmark.Benchmark;
import com.ibm.btools.orion.XmlEntity;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A benchmark definition in the repository (table CxReposBenchmarks): its
 * document (com.ibm.btools.entity.Benchmark.Benchmark).
 */
public class ReposBenchMark extends RepositoryEntity implements ReposStorable, RepositoryEntity.Retriever
{
	private static final String WHAT = "benchmark";
	private static final String INSERT = "BenchIns";
	private static final String DOCUMENT = "BenchDoc";

	/**
	 * Set by initFromXml or by retrieve's row reader; benchSave and toXml serialize it.
	 */
	private Benchmark benchmark;

	public ReposBenchMark()
	{
		initAccessors();
	}

	public void initAccessors()
	{
		// The listed columns "name, version" are the row that setStored receives in retrieve.
		initNamedTable("CxReposBenchmarks", "BenchRet", "BenchPredRet", "name, version");
		writeQuery = "insert into " + myTableName + " (name, version, xmlDoc) values (?, ?, ?)";
	}

	public void registerAccessors(PersistentSession session) throws RepositoryException
	{
		super.registerAccessors(session);
		// No update accessor is registered (null), so a stored benchmark can only be deleted and
		// inserted again, never updated.
		registerWrite(session, INSERT, null, DOCUMENT, "xmlDoc");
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

	/**
	 * Stores the benchmark (2107 if one of the name is stored)
	 */
	public void benchSave(PersistentSession session) throws RepositoryException
	{
		checkName(WHAT);
		// Parameters follow writeQuery's column order: name, version, then the document as xmlDoc.
		insertRow(session, WHAT, true, INSERT, params(getEntityName(), entityVersion.toString(), blob(serialize(benchmark))));
		setIsNewObject(false);
	}

	public ReposBenchMark retrieve(PersistentSession session, String name) throws RepositoryException
	{
		// The row is read into a fresh object, so the benchmark this is called on stays unchanged.
		ReposBenchMark stored = new ReposBenchMark();
		return (ReposBenchMark) retrieveRow(session, WHAT, name, new RowReader()
		{
			public Object read(PersistentSession s, Vector row) throws RepositoryException, PersistentSessionException
			{
				stored.setStored(name, row);
				stored.benchmark = readDocument(s, DOCUMENT, name, new Benchmark());
				return stored;
			}
		});
	}

	public ReposBenchMark retrieve(String name) throws RepositoryException
	{
		return (ReposBenchMark) inSession(name, this);
	}

	/**
	 * @return every stored benchmark (ReposBenchMark), by name
	 */
	public Enumeration retrieveAll() throws RepositoryException
	{
		return retrieveEach(WHAT, this);
	}

	public void deleteBenchmark(PersistentSession session) throws RepositoryException
	{
		deleteByName(session, WHAT, getEntityName());
	}

	public void deleteAll(PersistentSession session) throws RepositoryException
	{
		// WHAT + "s" gives the plural label "benchmarks".
		deleteAllRows(session, WHAT + "s");
	}

	/**
	 * @return the benchmark's document
	 */
	public String toXml()
	{
		return serialize(benchmark);
	}
}
