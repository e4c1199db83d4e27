package Server.RepositoryServices;

import PrineVel.CxContext;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;
import PrineVel.SystemManagement.DomainMember;
import PrineVel.SystemManagement.MemberStatus;

import com.ibm.btools.entity.Connector.ContainerConfig;
import com.ibm.btools.orion.SerializationException;
import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlSerializer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A connector definition in the repository (table CxReposConnectors): its
 * document (com.ibm.btools.entity.Connector.ContainerConfig) and, as the
 * attributes of its property "AssociatedMaps" (map name, value "CwMap"), the
 * maps bound to it. toXML gives the document with the maps bound now.
 */
public class ReposConnector extends ReposEntityWithProperties implements ReposStorable, RepositoryEntity.Retriever
{
	/** The repository object type of connectors, the owner type of their properties */
	public static final int REPOS_OBJ_TYPE = 3;

	private static final String WHAT = "connector definition";
	private static final String ASSOCIATED_MAPS = "AssociatedMaps";
	private static final String INSERT = "ConnIns";
	private static final String UPDATE = "ConnUpd";
	private static final String DOCUMENT = "ConnDoc";

	private String xmlDoc;

	public ReposConnector()
	{
		setReposObjType(REPOS_OBJ_TYPE);
		initAccessors();
	}

	public void initAccessors()
	{
		initNamedTable("CxReposConnectors", "ConnRet", "ConnPredRet", "name, version");
		writeQuery = "insert into " + myTableName + " (name, version, xmlDoc) values (?, ?, ?)";
		updateQuery = "update " + myTableName + " set version = ?, xmlDoc = ? where name = ?";
	}

	public void registerAccessors(PersistentSession session) throws RepositoryException
	{
		super.registerAccessors(session);
		registerWrite(session, INSERT, UPDATE, DOCUMENT, "xmlDoc");
	}

	/**
	 * Takes the definition from its document, as a new connector; its
	 * associatedMap elements become its bound maps
	 */
	public void initFromXml(ContainerConfig config) throws RepositoryException
	{
		setEntityName(XmlEntity.getMyValue(config.name));
		checkName(WHAT);
		entityVersion = toVersion(XmlEntity.getMyValue(config.version));
		xmlDoc = serialize(config);
		ReposProperty maps = new ReposProperty(ASSOCIATED_MAPS);
		for (int i = 0; i < config.associatedMap.size(); i++)
			maps.addAttribute(((XmlEntity) config.associatedMap.getAt(i)).getValue(), 0, "CwMap");
		properties = null;
		updateProperty(maps);
		setIsNewObject(true);
	}

	/**
	 * Stores the connector: a new one is inserted (2107 if the name is taken),
	 * a retrieved one updated; its properties are rewritten
	 */
	public void write(PersistentSession session) throws RepositoryException
	{
		checkName(WHAT);
		if (isNewObject)
			insertRow(session, WHAT, true, INSERT, params(getEntityName(), entityVersion.toString(), blob(xmlDoc)));
		else
			updateRow(session, WHAT, UPDATE, params(entityVersion.toString(), blob(xmlDoc), getEntityName()));
		writeAllProperties(session);
		setIsNewObject(false);
	}

	public ReposConnector retrieve(PersistentSession session, String name) throws RepositoryException
	{
		ReposConnector connector = new ReposConnector();
		return (ReposConnector) retrieveRow(session, WHAT, name, new RowReader()
		{
			public Object read(PersistentSession s, Vector row) throws RepositoryException, PersistentSessionException
			{
				connector.setStored(name, row);
				connector.xmlDoc = s.readBLOB(DOCUMENT, params(name));
				connector.loadProperties(s, WHAT, name);
				return connector;
			}
		});
	}

	public ReposConnector retrieve(String name) throws RepositoryException
	{
		return (ReposConnector) inSession(name, this);
	}

	/**
	 * @return every stored connector (ReposConnector), by name
	 */
	public Enumeration retrieve() throws RepositoryException
	{
		return retrieveEach(WHAT, this);
	}

	public void delete(PersistentSession session) throws RepositoryException
	{
		deleteByName(session, WHAT, getEntityName());
		deleteAllProperties(session);
	}

	public void deleteAll(PersistentSession session) throws RepositoryException
	{
		deleteAllRows(session, WHAT + "s", "CxReposAttributes", "CxReposProperties");
	}

	/**
	 * @return the connector's document, listing the maps bound to it now
	 */
	public String toXML() throws RepositoryException
	{
		ContainerConfig config = new ContainerConfig();
		try
		{
			new XmlSerializer().deserialize(blob(xmlDoc), config);
		}
		catch (SerializationException e)
		{
			throw new RepositoryException(msg.generateMsg(2001, 7, getEntityName(), e.getMessage()));
		}
		config.initializeArray("associatedMap");
		ReposProperty maps = getProperty(ASSOCIATED_MAPS);
		for (Enumeration e = maps == null ? new Vector().elements() : maps.getAttributes(); e.hasMoreElements();)
		{
			XmlEntity map = new XmlEntity();
			map.setValue(((ReposAttribute) e.nextElement()).getAttributeName());
			config.associatedMap.add(map);
		}
		return serialize(config);
	}

	/**
	 * Binds a map to the connector; write stores it
	 * @param kind the attribute value, "CwMap" for a map
	 * @param description not stored
	 */
	public void addAssociatedMapWithDescription(String map, String kind, String description)
	{
		ReposProperty maps = getProperty(ASSOCIATED_MAPS);
		if (maps == null)
		{
			maps = new ReposProperty(ASSOCIATED_MAPS);
			updateProperty(maps);
		}
		if (maps.findAttribute(map) == null)
			maps.addAttribute(map, 0, kind);
	}

	/**
	 * Unbinds a map from the stored connector at once
	 */
	public void deleteAssociatedMap(String map, PersistentSession session) throws RepositoryException
	{
		try
		{
			session.executeImmediate("delete from CxReposAttributes where ownerType = ? and ownerName = ? and propName = ? and name = ?",
				params(Integer.valueOf(REPOS_OBJ_TYPE), getEntityName(), ASSOCIATED_MAPS, map));
		}
		catch (PersistentSessionException e)
		{
			throw failure(2117, WHAT, getEntityName(), e);
		}
		ReposProperty maps = getProperty(ASSOCIATED_MAPS);
		if (maps != null && maps.findAttribute(map) != null)
			maps.deleteAttribute(map);
	}

	/**
	 * Makes the connector a member of the server's domain, inactive until it runs
	 */
	public void createDomainMember()
	{
		if (CxContext.domainStateManager == null)
			return;
		try
		{
			CxContext.domainStateManager.addMember(new DomainMember(getEntityName(), entityVersion.toString(),
				DomainMember.CONNECTOR, MemberStatus.INACTIVE));
		}
		catch (InterchangeExceptions e)
		{
			CxContext.log.logMsg(e.getExceptionObject());
		}
	}
}
