package Server.RepositoryServices;

import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * The database connection definitions of the repository (table
 * CxReposDBConnections), each an XML document kept as text exactly as
 * deployed, named by the child element "name" of its root, e.g.
 * {@code <DBConnection><name>OrdersDB</name><url>jdbc:db2:orders</url></DBConnection>}.
 * There is one manager (getInstance); it holds no state of its own.
 */
public class ReposDBConnectionPoolManager extends RepositoryEntity implements ReposStorable
{
	private static final String WHAT = "database connection";
	private static final String INSERT = "DBConnIns";
	private static final String DOCUMENT = "DBConnDoc";

	private static ReposDBConnectionPoolManager instance;

	private ReposDBConnectionPoolManager()
	{
		initAccessors();
	}

	public static synchronized ReposDBConnectionPoolManager getInstance()
	{
		if (instance == null)
			instance = new ReposDBConnectionPoolManager();
		return instance;
	}

	public void initAccessors()
	{
		initNamedTable("CxReposDBConnections", "DBConnRet", "DBConnPredRet", "name");
		writeQuery = "insert into " + myTableName + " (name, xmlDoc) values (?, ?)";
	}

	public void registerAccessors(PersistentSession session) throws RepositoryException
	{
		super.registerAccessors(session);
		registerWrite(session, INSERT, null, DOCUMENT, "xmlDoc");
	}

	/**
	 * Stores a definition, replacing the stored one of the same name, in the session's transaction
	 * @exception RepositoryException when the document is no XML (2001) or names no connection (2172)
	 */
	public void updateDBConnection(PersistentSession session, String xml) throws RepositoryException
	{
		String name;
		try
		{
			name = RootChildText.read(xml, "name");
		}
		catch (SAXException e)
		{
			throw new RepositoryException(msg.generateMsg(2001, 7, WHAT, e.getMessage()));
		}
		catch (IOException e)
		{
			throw new RepositoryException(msg.generateMsg(2001, 7, WHAT, e.getMessage()));
		}
		if (name == null || name.length() == 0)
			throw new RepositoryException(msg.generateMsg(2172, 6, "", WHAT, "name"));
		if (name.length() > 80)
			throw new RepositoryException(msg.generateMsg(2154, 6, params("", WHAT, name, Integer.valueOf(80))));
		registerAccessors(session);
		try
		{
			session.executeImmediate(deleteQuery, params(name));
			session.doService(INSERT, params(name, blob(xml)));
		}
		catch (PersistentSessionException e)
		{
			throw failure(2118, WHAT, name, e);
		}
	}

	/**
	 * @return the definition of the name, as deployed
	 * @exception ReposEntityNotFoundException when there is none
	 */
	public String queryDBConnection(String name) throws RepositoryException
	{
		return (String) inSession(name, new Retriever()
		{
			public Object retrieve(PersistentSession session, String n) throws RepositoryException
			{
				return retrieveRow(session, WHAT, n, new RowReader()
				{
					public Object read(PersistentSession s, Vector row) throws PersistentSessionException
					{
						return s.readBLOB(DOCUMENT, params(n));
					}
				});
			}
		});
	}

	/**
	 * @return the names (String) of the stored definitions, in order
	 */
	public Collection findAllDBConnectionNames() throws RepositoryException
	{
		Collection names = new ArrayList();
		PersistentSession session = getConnection();
		try
		{
			registerAccessors(session);
			session.doService(RETRIEVE);
			Vector rows = fetchRows(session);
			for (int i = 0; i < rows.size(); i++)
				names.add(((Vector) rows.elementAt(i)).elementAt(0));
		}
		catch (PersistentSessionException e)
		{
			throw new RepositoryException(msg.generateMsg(2100, 6, WHAT + "s", e.getMessage()));
		}
		finally
		{
			session.release();
		}
		return names;
	}

	/**
	 * Deletes the definition of the name, in the session's transaction
	 */
	public void deleteDBConnection(PersistentSession session, String name) throws RepositoryException
	{
		deleteByName(session, WHAT, name);
	}

	public void deleteAll(PersistentSession session) throws RepositoryException
	{
		deleteAllRows(session, WHAT + "s");
	}
}
