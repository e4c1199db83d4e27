package Server.RepositoryServices;

import PrineVel.CxContext;
import PrineVel.Exceptions.ReposEntityNotFoundException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A named property of a repository entity: an ordered list of attributes
 * (ReposAttribute). Stored with its owner by ReposEntityWithProperties.
 */
public class ReposProperty
{
	private final String name;
	private final Vector attributes = new Vector();

	public ReposProperty(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void addAttribute(String attrName, int type, String value)
	{
		attributes.addElement(new ReposAttribute(attrName, type, value));
	}

	/**
	 * @return the attribute of this name, null if there is none
	 */
	public ReposAttribute findAttribute(String attrName)
	{
		for (int i = 0; i < attributes.size(); i++)
		{
			ReposAttribute attribute = (ReposAttribute) attributes.elementAt(i);
			if (attribute.getAttributeName().equals(attrName))
				return attribute;
		}
		return null;
	}

	/**
	 * @exception ReposEntityNotFoundException when the property has no attribute of this name
	 */
	public void deleteAttribute(String attrName) throws ReposEntityNotFoundException
	{
		ReposAttribute attribute = findAttribute(attrName);
		if (attribute == null)
			throw new ReposEntityNotFoundException(CxContext.msgs.generateMsg(2102, 6, "", "attribute of property " + name, attrName));
		attributes.removeElement(attribute);
	}

	/** @return the attributes (ReposAttribute) in order */
	public Enumeration getAttributes()
	{
		return attributes.elements();
	}

	/** Whether the property is not yet stored; the owner rewrites all its properties either way */
	public void setIsNewObject(boolean isNew)
	{
	}
}
