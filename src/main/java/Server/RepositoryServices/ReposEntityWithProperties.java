package Server.RepositoryServices;

import PrineVel.CxConstant;
import PrineVel.CxVector;
import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.CxSqlNull;
import PrineVel.PersistentServices.PersistentSession;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * A repository entity with named properties (ReposProperty), kept in
 * `properties` by name. They are stored by owner (the entity's repository
 * object type and name) in tables CxReposProperties and CxReposAttributes;
 * writeAllProperties replaces the stored ones, so it may run more than once.
 */
public abstract class ReposEntityWithProperties extends RepositoryEntity
{
	// property name -> ReposProperty; null when none are loaded or set
	protected Hashtable properties;

	private String msgFileContent;

	/**
	 * @return the property of this name, null if there is none
	 */
	public ReposProperty getProperty(String name)
	{
		return properties == null ? null : (ReposProperty) properties.get(name);
	}

	/**
	 * Adds the property, or replaces the one of the same name; writeAllProperties stores it
	 */
	public void updateProperty(ReposProperty property)
	{
		if (properties == null)
			properties = new Hashtable();
		properties.put(property.getName(), property);
	}

	/**
	 * Loads the owner's stored properties through a session of its own
	 * @param description the entity for error messages, e.g. Connector "C1"
	 */
	protected void loadProperties(String description, String ownerName) throws RepositoryException
	{
		inSession(ownerName, new Retriever()
		{
			public Object retrieve(PersistentSession session, String name) throws RepositoryException
			{
				loadProperties(session, description, name);
				return null;
			}
		});
	}

	protected void loadProperties(PersistentSession session, String description, String ownerName) throws RepositoryException
	{
		CxVector owner = params(Integer.valueOf(getReposObjType()), ownerName);
		try
		{
			Hashtable loaded = new Hashtable();
			session.executeImmediate("select name from CxReposProperties where ownerType = ? and ownerName = ?", owner);
			Vector rows = fetchRows(session);
			for (int i = 0; i < rows.size(); i++)
			{
				String name = (String) ((Vector) rows.elementAt(i)).elementAt(0);
				loaded.put(name, new ReposProperty(name));
			}
			session.executeImmediate("select propName, name, type, attrValue from CxReposAttributes"
				+ " where ownerType = ? and ownerName = ? order by propName, seq", owner);
			rows = fetchRows(session);
			for (int i = 0; i < rows.size(); i++)
			{
				Vector row = (Vector) rows.elementAt(i);
				ReposProperty property = (ReposProperty) loaded.get(row.elementAt(0));
				if (property != null)
				{
					property.addAttribute((String) row.elementAt(1), ((Number) row.elementAt(2)).intValue(), (String) row.elementAt(3));
					property.setIsNewObject(false);
				}
			}
			properties = loaded;
		}
		catch (PersistentSessionException e)
		{
			throw new RepositoryException(msg.generateMsg(2111, 6, "", "properties of " + description, ownerName, e.getMessage()));
		}
	}

	/**
	 * Replaces the stored properties of this entity with the ones it holds; does nothing when it holds none
	 */
	protected void writeAllProperties(PersistentSession session) throws RepositoryException
	{
		if (properties == null)
			return;
		deleteAllProperties(session);
		Integer ownerType = Integer.valueOf(getReposObjType());
		try
		{
			for (Enumeration e = properties.elements(); e.hasMoreElements();)
			{
				ReposProperty property = (ReposProperty) e.nextElement();
				session.executeImmediate("insert into CxReposProperties (ownerType, ownerName, name) values (?, ?, ?)",
					params(ownerType, getEntityName(), property.getName()));
				int seq = 0;
				for (Enumeration a = property.getAttributes(); a.hasMoreElements();)
				{
					ReposAttribute attribute = (ReposAttribute) a.nextElement();
					String value = attribute.getAttributeValue();
					session.executeImmediate("insert into CxReposAttributes (ownerType, ownerName, propName, seq, name, type, attrValue)"
						+ " values (?, ?, ?, ?, ?, ?, ?)", params(ownerType, getEntityName(), property.getName(), Integer.valueOf(seq++),
						attribute.getAttributeName(), Integer.valueOf(attribute.getAttributeType()), value == null ? (Object) new CxSqlNull(5) : value));
				}
				property.setIsNewObject(false);
			}
		}
		catch (PersistentSessionException e)
		{
			throw failure(2118, "properties of", getEntityName(), e);
		}
	}

	protected void deleteAllProperties(PersistentSession session) throws RepositoryException
	{
		CxVector owner = params(Integer.valueOf(getReposObjType()), getEntityName());
		try
		{
			session.executeImmediate("delete from CxReposAttributes where ownerType = ? and ownerName = ?", owner);
			session.executeImmediate("delete from CxReposProperties where ownerType = ? and ownerName = ?", owner);
		}
		catch (PersistentSessionException e)
		{
			throw failure(2117, "properties of", getEntityName(), e);
		}
	}

	/**
	 * The text of the entity's message file, as its document gave it (null if none)
	 */
	public String getMsgFileContent()
	{
		return msgFileContent;
	}

	/**
	 * Writes the message file content, if any, to NAME_ll_CC.txt (the server's
	 * locale) in the map message directory under the user's home.
	 */
	protected void saveMsgFileContent() throws RepositoryException
	{
		if (msgFileContent == null)
			return;
		String locale = Locale.getDefault().toString();
		if (!locale.matches("[a-z]{2}_[A-Z]{2}"))
			locale = "en_US";
		File dir = new File(System.getProperty("user.home"), CxConstant.DLM_MSGS_DIRECTORY);
		File file = new File(dir, getEntityName() + "_" + locale + ".txt");
		try
		{
			dir.mkdirs();
			Files.write(file.toPath(), msgFileContent.getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			throw new RepositoryException(msg.generateMsg(4, 6, file.getAbsolutePath(), e.getMessage()));
		}
	}
}
