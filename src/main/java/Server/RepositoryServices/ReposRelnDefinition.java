package Server.RepositoryServices;

import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;

import com.ibm.btools.entity.ObjectProperties.ObjectProperties;
import com.ibm.btools.entity.Relationship.Relationship;
import com.ibm.btools.orion.XmlEntity;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A relationship definition in the repository (table CxReposRelnDefs): its
 * document (com.ibm.btools.entity.Relationship.Relationship) and its status.
 * A deployed definition is inactive until it is written active and started;
 * start creates its run-time tables, one per participant, in the repository
 * database. The system's relationship defaults are stored in the same table
 * (RelnDefinitionGlobalDefaults).
 */
public class ReposRelnDefinition extends RepositoryEntity implements ReposStorable, RepositoryEntity.Retriever
{
	public static final int ACTIVE = 0;
	public static final int INACTIVE = 1;

	private static final String WHAT = "relationship definition";
	private static final String INSERT = "RelnIns";
	private static final String UPDATE = "RelnUpd";
	private static final String DOCUMENT = "RelnDoc";

	private Relationship relationship;
	private int status = INACTIVE;

	public ReposRelnDefinition()
	{
		initAccessors();
	}

	public void initAccessors()
	{
		initNamedTable("CxReposRelnDefs", "RelnRet", "RelnPredRet", "name, version, status");
		writeQuery = "insert into " + myTableName + " (name, version, status, xmlDoc) values (?, ?, ?, ?)";
		updateQuery = "update " + myTableName + " set version = ?, status = ?, xmlDoc = ? where name = ?";
	}

	public void registerAccessors(PersistentSession session) throws RepositoryException
	{
		super.registerAccessors(session);
		registerWrite(session, INSERT, UPDATE, DOCUMENT, "xmlDoc");
	}

	/**
	 * Takes the definition from its document, as a new, inactive relationship
	 * @param session not used: the definition is complete without the repository
	 */
	public void initFromXml(PersistentSession session, Relationship definition) throws RepositoryException
	{
		setDefinition(definition, XmlEntity.getMyValue(definition.name));
	}

	protected void setDefinition(Relationship definition, String name) throws RepositoryException
	{
		setEntityName(name);
		checkName(WHAT);
		entityVersion = toVersion(XmlEntity.getMyValue(definition.version));
		relationship = definition;
		status = INACTIVE;
		setIsNewObject(true);
	}

	/**
	 * Stores the definition: a new one is inserted, a retrieved one updated
	 * @param active the status to store: active, or inactive (isDeActive)
	 * @param checkUnique for a new definition, whether a stored one of the same name is an error (2107)
	 */
	public void write(PersistentSession session, boolean active, boolean checkUnique) throws RepositoryException
	{
		checkName(WHAT);
		status = active ? ACTIVE : INACTIVE;
		String doc = serialize(relationship);
		if (isNewObject)
			insertRow(session, WHAT, checkUnique, INSERT, params(getEntityName(), entityVersion.toString(), Integer.valueOf(status), blob(doc)));
		else
			updateRow(session, WHAT, UPDATE, params(entityVersion.toString(), Integer.valueOf(status), blob(doc), getEntityName()));
		setIsNewObject(false);
	}

	/**
	 * write(session, active, false) in a transaction of its own
	 */
	public void write(boolean active) throws RepositoryException
	{
		PersistentSession session = getConnection();
		try
		{
			session.beginWork();
			write(session, active, false);
			session.commit();
		}
		catch (PersistentSessionException e)
		{
			throw failure(2118, WHAT, getEntityName(), e);
		}
		finally
		{
			session.release();
		}
	}

	public ReposRelnDefinition retrieve(PersistentSession session, String name) throws RepositoryException
	{
		ReposRelnDefinition definition = new ReposRelnDefinition();
		definition.load(session, name);
		return definition;
	}

	public ReposRelnDefinition retrieve(String name) throws RepositoryException
	{
		return (ReposRelnDefinition) inSession(name, this);
	}

	/**
	 * Fills this entity with the stored definition of the name
	 * @exception ReposEntityNotFoundException when there is none
	 */
	protected void load(PersistentSession session, String name) throws RepositoryException
	{
		retrieveRow(session, WHAT, name, new RowReader()
		{
			public Object read(PersistentSession s, Vector row) throws RepositoryException, PersistentSessionException
			{
				setStored(name, row);
				status = ((Number) row.elementAt(2)).intValue();
				relationship = readDocument(s, DOCUMENT, name, new Relationship());
				return ReposRelnDefinition.this;
			}
		});
	}

	/**
	 * @return every stored definition (ReposRelnDefinition), by name, the system defaults among them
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
	 * @return the definition's document
	 */
	public String toXml() throws RepositoryException
	{
		return serialize(relationship);
	}

	/** true unless the definition was written active */
	public boolean isDeActive()
	{
		return status != ACTIVE;
	}

	/**
	 * Creates the run-time tables of the relationship that are absent, one per
	 * participant, named RT_RELATIONSHIP_PARTICIPANT (other characters than
	 * letters, digits and _ become _): the relationship instance id and the
	 * participant's key.
	 */
	public void start() throws RepositoryException
	{
		PersistentSession session = getConnection();
		try
		{
			for (int i = 0; i < relationship.participant.size(); i++)
			{
				Relationship.Participant participant = (Relationship.Participant) relationship.participant.getAt(i);
				String table = ("RT_" + getEntityName() + "_" + XmlEntity.getMyValue(participant.name)).toUpperCase().replaceAll("\\W", "_");
				if (!session.existsTable(null, table))
					session.executeImmediate("create table " + table + " (instanceId int not null, keyValue varchar(255) not null)");
			}
		}
		catch (PersistentSessionException e)
		{
			throw new RepositoryException(msg.generateMsg(2006, 7, e.getMessage()));
		}
		finally
		{
			session.release();
		}
	}

	/**
	 * Relationships carry no object properties (deploy reads those of business objects only): adds nothing
	 */
	public void getRelnProperties(ObjectProperties ops, String name)
	{
	}

	/**
	 * Relationships carry no object properties: adds nothing
	 */
	public void getAllRelnsProperties(ObjectProperties ops)
	{
	}
}
