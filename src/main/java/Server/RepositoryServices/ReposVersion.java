/*
 * Keeps the schema version of one repository table as a row of CxReposVersions, keyed by the table
 * name. The two-argument constructor builds the entity to store. Retrieve reads the version column
 * for a name into a fresh instance. Write, update and delete run their statements directly in the
 * caller's session and turn session failures into repository messages: 2118 for write, 2117 for
 * update and delete.
 */
package Server.RepositoryServices;

import PrineVel.CxVector;
import PrineVel.CxVersion;
import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;

import java.util.Vector;

/**
 * The schema version of a repository table that an entity creates and
 * upgrades itself (e.g. CxReposNativeMaps): one row of table CxReposVersions
 * per table, named as the table.
 */
public class ReposVersion extends RepositoryEntity
{
	private static final String WHAT = "repository table version";

	public ReposVersion()
	{
		initAccessors();
	}

	public ReposVersion(String tableName, String version) throws RepositoryException
	{
		this();
		setEntityName(tableName);
		// toVersion turns a null or blank version into 1.0.0 and rejects malformed text.
		entityVersion = toVersion(version);
	}

	public void initAccessors()
	{
		myTableName = "CxReposVersions";
		PREDICATE_RETRIEVE = "VerPredRet";
		RETRIEVE_ACCESSOR_WITH_PREDICATE = "select version from " + myTableName + " where tableName = ?";
		writeQuery = "insert into " + myTableName + " (tableName, version) values (?, ?)";
		updateQuery = "update " + myTableName + " set version = ? where tableName = ?";
		deleteQuery = "delete from " + myTableName + " where tableName = ?";
	}

	public CxVersion getVersion()
	{
		return entityVersion;
	}

	public void setEntityVersion(CxVersion version)
	{
		entityVersion = version;
	}

	/**
	 * @exception ReposEntityNotFoundException when the table has no version row (2102)
	 */
	public ReposVersion retrieve(PersistentSession session, String tableName) throws RepositoryException
	{
		// RETRIEVE is never set here, so only the predicate accessor is registered, because
		// register skips null names.
		registerAccessors(session);
		try
		{
			session.doService(PREDICATE_RETRIEVE, params(tableName));
			Vector rows = fetchRows(session);
			// The 2102 not-found exception is not a PersistentSessionException, so it passes the
			// catch below unchanged.
			if (rows.isEmpty())
				throw notFound(WHAT, tableName);
			// The only selected column is the stored version text, which the constructor parses
			// again.
			return new ReposVersion(tableName, (String) ((Vector) rows.elementAt(0)).elementAt(0));
		}
		catch (PersistentSessionException e)
		{
			throw failure(2111, WHAT, tableName, e);
		}
	}

	public ReposVersion retrieve(String tableName) throws RepositoryException
	{
		PersistentSession session = getConnection();
		try
		{
			return retrieve(session, tableName);
		}
		finally
		{
			// The session is released even when retrieve throws.
			session.release();
		}
	}

	public void write(PersistentSession session) throws RepositoryException
	{
		run(session, writeQuery, params(getEntityName(), entityVersion.toString()), 2118);
	}

	public void update(PersistentSession session) throws RepositoryException
	{
		run(session, updateQuery, params(entityVersion.toString(), getEntityName()), 2117);
	}

	public void delete(PersistentSession session) throws RepositoryException
	{
		run(session, deleteQuery, params(getEntityName()), 2117);
	}

	/**
	 * Runs the plain statement with its values, without registered accessors; number picks the
	 * failure message.
	 */
	private void run(PersistentSession session, String statement, CxVector values, int number) throws RepositoryException
	{
		try
		{
			session.executeImmediate(statement, values);
		}
		catch (PersistentSessionException e)
		{
			throw failure(number, WHAT, getEntityName(), e);
		}
	}
}
