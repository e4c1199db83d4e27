package Server.RepositoryServices;

import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;
import PrineVel.SystemManagement.DomainMember;
import PrineVel.SystemManagement.MemberStatus;

import com.ibm.btools.entity.Collaboration.Collaboration_2;
import com.ibm.btools.orion.XmlEntity;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A collaboration in the repository (table CxReposCollaborations): its
 * document (com.ibm.btools.entity.Collaboration.Collaboration_2), an instance
 * of a collaboration template whose ports are bound to connectors. It is
 * configured when it names its template and every port is bound; the engine
 * loads configured collaborations (Engine.loadCollaboration).
 */
public class ReposCollaboration extends RepositoryEntity implements ReposStorable, RepositoryEntity.Retriever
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
		initNamedTable("CxReposCollaborations", "CollabRet", "CollabPredRet", "name, version");
		writeQuery = "insert into " + myTableName + " (name, version, xmlDoc) values (?, ?, ?)";
		updateQuery = "update " + myTableName + " set version = ?, xmlDoc = ? where name = ?";
	}

	public void registerAccessors(PersistentSession session) throws RepositoryException
	{
		super.registerAccessors(session);
		registerWrite(session, INSERT, UPDATE, DOCUMENT, "xmlDoc");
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

	/**
	 * Stores the collaboration: a new one is inserted (2107 if the name is
	 * taken), a retrieved one updated
	 */
	public void write(PersistentSession session) throws RepositoryException
	{
		checkName(WHAT);
		String doc = serialize(collaboration);
		if (isNewObject)
			insertRow(session, WHAT, true, INSERT, params(getEntityName(), entityVersion.toString(), blob(doc)));
		else
			updateRow(session, WHAT, UPDATE, params(entityVersion.toString(), blob(doc), getEntityName()));
		setIsNewObject(false);
	}

	public ReposCollaboration retrieve(PersistentSession session, String name) throws RepositoryException
	{
		ReposCollaboration stored = new ReposCollaboration();
		return (ReposCollaboration) retrieveRow(session, WHAT, name, new RowReader()
		{
			public Object read(PersistentSession s, Vector row) throws RepositoryException, PersistentSessionException
			{
				stored.setStored(name, row);
				stored.collaboration = readDocument(s, DOCUMENT, name, new Collaboration_2());
				return stored;
			}
		});
	}

	public ReposCollaboration retrieve(String name) throws RepositoryException
	{
		return (ReposCollaboration) inSession(name, this);
	}

	/**
	 * @return every stored collaboration (ReposCollaboration), by name
	 */
	public Enumeration retrieve() throws RepositoryException
	{
		return retrieveEach(WHAT, this);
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
