package Server.RepositoryServices;

import PrineVel.CxContext;
import PrineVel.CxVector;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One attribute of a repository property: a name, an integer type (0 for
 * text) and a value. Stored in table CxReposAttributes with the owner of its
 * property (see ReposEntityWithProperties).
 */
public class ReposAttribute
{
	private String name;
	private int type;
	private String value;

	public ReposAttribute()
	{
	}

	public ReposAttribute(String name, int type, String value)
	{
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getAttributeName()
	{
		return name;
	}

	public int getAttributeType()
	{
		return type;
	}

	public String getAttributeValue()
	{
		return value;
	}

	/**
	 * @return the names (String) of the owners of this type whose property holds an attribute of this name
	 */
	public Enumeration getOwnerNames(int ownerType, String propName, String attrName) throws RepositoryException
	{
		PersistentSession session;
		try
		{
			session = EngineGlobals.getEngine().getPersistentSession(2);
		}
		catch (InterchangeExceptions e)
		{
			throw new RepositoryException(e.getExceptionObject());
		}
		try
		{
			return ownerNames("select distinct ownerName from CxReposAttributes where ownerType = ? and propName = ? and name = ?",
				RepositoryEntity.params(Integer.valueOf(ownerType), propName, attrName), session);
		}
		finally
		{
			session.release();
		}
	}

	/**
	 * @return the names (String) of the owners of this type whose property holds an attribute of this name and value
	 */
	public Enumeration getOwnerNames(int ownerType, String propName, String attrName, String attrValue, PersistentSession session)
	throws RepositoryException
	{
		return ownerNames("select distinct ownerName from CxReposAttributes where ownerType = ? and propName = ? and name = ? and attrValue = ?",
			RepositoryEntity.params(Integer.valueOf(ownerType), propName, attrName, attrValue), session);
	}

	private static Enumeration ownerNames(String query, CxVector params, PersistentSession session) throws RepositoryException
	{
		try
		{
			session.executeImmediate(query, params);
			Vector names = new Vector();
			Vector rows = RepositoryEntity.fetchRows(session);
			for (int i = 0; i < rows.size(); i++)
				names.addElement(((Vector) rows.elementAt(i)).elementAt(0));
			return names.elements();
		}
		catch (InterchangeExceptions e)
		{
			throw new RepositoryException(CxContext.msgs.generateMsg(2100, 6, "property owners", e.getMessage()));
		}
	}
}
