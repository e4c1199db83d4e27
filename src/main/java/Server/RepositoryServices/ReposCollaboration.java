package Server.RepositoryServices;

import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;
import PrineVel.SystemManagement.DomainMember;
import PrineVel.SystemManagement.MemberStatus;

import com.ibm.btools.entity.Collaboration.Collaboration_2;
import com.ibm.btools.orion.SerializationException;
import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlSerializer;

import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A collaboration in the repository (table CxReposCollaborations): its
 * document (com.ibm.btools.entity.Collaboration.Collaboration_2), an instance
 * of a collaboration template whose ports are bound to connectors. It is
 * configured when it names its template and every port is bound; the engine
 * loads configured collaborations (Engine.loadCollaboration).
 */
public class ReposCollaboration extends RepositoryEntity implements ReposStorable
{
	private static final String WHAT = "collaboration";
	private static final String INSERT = "CollabIns";
	private static final String UPDATE = "CollabUpd";
	private static final String DOCUMENT = "CollabDoc";

	private Collaboration_2 collaboration;

	public ReposCollaboration()
	{
		initAccessors();
	}

	public void initAccessors()
	{
		myTableName = "CxReposCollaborations";
		RETRIEVE = "CollabRet";
		PREDICATE_RETRIEVE = "CollabPredRet";
		RETRIEVE_ACCESSOR = "select name, version from " + myTableName + " order by name";
		RETRIEVE_ACCESSOR_WITH_PREDICATE = "select name, version from " + myTableName + " where name = ?";
		writeQuery = "insert into " + myTableName + " (name, version, xmlDoc) values (?, ?, ?)";
		updateQuery = "update " + myTableName + " set version = ?, xmlDoc = ? where name = ?";
		deleteQuery = "delete from " + myTableName + " where name = ?";
	}

	public void registerAccessors(PersistentSession session) throws RepositoryException
	{
		super.registerAccessors(session);
		register(session, INSERT, writeQuery);
		register(session, UPDATE, updateQuery);
		register(session, DOCUMENT, "select xmlDoc from " + myTableName + " where name = ?");
	}

	/**
	 * Takes the collaboration from its document, as a new one
	 */
	public void initFromXml(Collaboration_2 document) throws RepositoryException
	{
		setEntityName(XmlEntity.getMyValue(document.name));
		checkName(WHAT);
		entityVersion = toVersion(XmlEntity.getMyValue(document.version));
		collaboration = document;
		setIsNewObject(true);
	}

	private static String serialize(Collaboration_2 document)
	{
		StringWriter w = new StringWriter();
		new XmlSerializer().serialize(document, w);
		return w.toString();
	}

	/**
	 * Stores the collaboration: a new one is inserted (2107 if the name is
	 * taken), a retrieved one updated
	 */
	public void write(PersistentSession session) throws RepositoryException
	{
		checkName(WHAT);
		registerAccessors(session);
		String doc = serialize(collaboration);
		try
		{
			if (isNewObject)
			{
				session.doService(PREDICATE_RETRIEVE, params(getEntityName()));
				if (!fetchRows(session).isEmpty())
					throw new RepositoryException(msg.generateMsg(2107, 6, "", WHAT, getEntityName()));
				session.doService(INSERT, params(getEntityName(), entityVersion.toString(), blob(doc)));
			}
			else
			{
				session.doService(UPDATE, params(entityVersion.toString(), blob(doc), getEntityName()));
				if (session.getUpdateCount() < 1)
					throw new RepositoryException(msg.generateMsg(2114, 6, "", WHAT, getEntityName()));
			}
		}
		catch (PersistentSessionException e)
		{
			throw failure(2118, WHAT, getEntityName(), e);
		}
		setIsNewObject(false);
	}

	public ReposCollaboration retrieve(PersistentSession session, String name) throws RepositoryException
	{
		registerAccessors(session);
		ReposCollaboration stored = new ReposCollaboration();
		try
		{
			session.doService(PREDICATE_RETRIEVE, params(name));
			Vector rows = fetchRows(session);
			if (rows.isEmpty())
				throw notFound(WHAT, name);
			stored.setEntityName(name);
			stored.entityVersion = toVersion((String) ((Vector) rows.elementAt(0)).elementAt(1));
			stored.collaboration = new Collaboration_2();
			new XmlSerializer().deserialize(blob(session.readBLOB(DOCUMENT, params(name))), stored.collaboration);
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

	public ReposCollaboration retrieve(String name) throws RepositoryException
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
	 * @return every stored collaboration (ReposCollaboration), by name
	 */
	public Enumeration retrieve() throws RepositoryException
	{
		Vector collaborations = new Vector();
		PersistentSession session = getConnection();
		try
		{
			registerAccessors(session);
			session.doService(RETRIEVE);
			Vector rows = fetchRows(session);
			for (int i = 0; i < rows.size(); i++)
				collaborations.addElement(retrieve(session, (String) ((Vector) rows.elementAt(i)).elementAt(0)));
		}
		catch (PersistentSessionException e)
		{
			throw new RepositoryException(msg.generateMsg(2113, 6, WHAT + "s"));
		}
		finally
		{
			session.release();
		}
		return collaborations.elements();
	}

	public ComponentDescriptor getAComponentDescriptor(String componentName) throws RepositoryException
	{
		return retrieve(componentName);
	}

	public void delete(PersistentSession session) throws RepositoryException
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
	 * @return the collaboration's document
	 */
	public String toXml()
	{
		return serialize(collaboration);
	}

	/**
	 * @return the name of the collaboration's template, null if it names none
	 */
	public String getTemplateName()
	{
		String template = XmlEntity.getMyValue(collaboration.template);
		return template == null || template.trim().length() == 0 ? null : template.trim();
	}

	/**
	 * @return whether the collaboration names its template and binds every port to a connector
	 */
	public boolean getIsConfigured()
	{
		if (getTemplateName() == null)
			return false;
		for (int i = 0; i < collaboration.port.size(); i++)
		{
			String connector = XmlEntity.getMyValue(((Collaboration_2.Port) collaboration.port.getAt(i)).connector);
			if (connector == null || connector.trim().length() == 0)
				return false;
		}
		return true;
	}

	/**
	 * @return the collaboration as a member of the server's domain, passive until it runs
	 */
	public DomainMember createDomainIdentity()
	{
		return new DomainMember(getEntityName(), entityVersion.toString(), DomainMember.COLLABORATION, MemberStatus.INACTIVE);
	}
}
