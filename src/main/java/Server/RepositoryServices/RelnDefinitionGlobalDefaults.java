package Server.RepositoryServices;

import PrineVel.Exceptions.ReposEntityNotFoundException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;

import com.ibm.btools.entity.Relationship.Relationship;

/**
 * The system's relationship defaults (SystemRelationshipDefault.xml): a
 * relationship document stored as the relationship definition named
 * "System Global Defaults". Constructing it reads the stored defaults.
 */
public class RelnDefinitionGlobalDefaults extends ReposRelnDefinition
{
	public static final String NAME = "System Global Defaults";

	private final boolean replace;
	private boolean exists;

	/**
	 * @param replace whether write replaces stored defaults; otherwise that is an error (2107)
	 */
	public RelnDefinitionGlobalDefaults(boolean replace) throws RepositoryException
	{
		this.replace = replace;
		PersistentSession session = getConnection();
		try
		{
			read(session);
		}
		finally
		{
			session.release();
		}
	}

	public RelnDefinitionGlobalDefaults(PersistentSession session, boolean replace) throws RepositoryException
	{
		this.replace = replace;
		read(session);
	}

	private void read(PersistentSession session) throws RepositoryException
	{
		try
		{
			load(session, NAME);
			exists = true;
		}
		catch (ReposEntityNotFoundException e)
		{
			exists = false;
		}
	}

	public boolean isGlobalDefaultExists()
	{
		return exists;
	}

	/**
	 * Takes the defaults from their document, whatever name it gives
	 */
	public void initFromXml(PersistentSession session, Relationship defaults) throws RepositoryException
	{
		setDefinition(defaults, NAME);
	}

	public void write(PersistentSession session) throws RepositoryException
	{
		if (exists)
		{
			if (!replace)
				throw new RepositoryException(msg.generateMsg(2107, 6, "", "relationship definition", NAME));
			delete(session);
		}
		setIsNewObject(true);
		write(session, false, true);
		exists = true;
	}
}
