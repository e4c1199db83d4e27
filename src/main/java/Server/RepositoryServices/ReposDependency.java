package Server.RepositoryServices;

import PrineVel.CxContext;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A dependency between two components, by type and name: the parent uses the
 * child (table CxReposDependencies). A native map's submaps are its children
 * of type "NativeMap" (see ReposMapDependency).
 */
public class ReposDependency
{
	private String parentName;
	private String childType;
	private String childName;

	public ReposDependency()
	{
	}

	/** @return the dependencies (ReposDependency) of this parent on its children */
	public Enumeration retrieve(String parentType, String parentName) throws RepositoryException
	{
		return select("parentType = ? and parentName = ?", parentType, parentName);
	}

	/** @return the dependencies (ReposDependency) of parents on this child */
	public Enumeration retrieveParents(String childType, String childName) throws RepositoryException
	{
		return select("childType = ? and childName = ?", childType, childName);
	}

	private static Enumeration select(String predicate, String type, String name) throws RepositoryException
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
			session.executeImmediate("select parentType, parentName, childType, childName from CxReposDependencies where "
				+ predicate, RepositoryEntity.params(type, name));
			Vector dependencies = new Vector();
			Vector rows = RepositoryEntity.fetchRows(session);
			for (int i = 0; i < rows.size(); i++)
			{
				Vector row = (Vector) rows.elementAt(i);
				ReposDependency dependency = new ReposDependency();
				dependency.parentName = (String) row.elementAt(1);
				dependency.childType = (String) row.elementAt(2);
				dependency.childName = (String) row.elementAt(3);
				dependencies.addElement(dependency);
			}
			return dependencies.elements();
		}
		catch (InterchangeExceptions e)
		{
			throw new RepositoryException(CxContext.msgs.generateMsg(2100, 6, "dependencies of " + type + " " + name, e.getMessage()));
		}
		finally
		{
			session.release();
		}
	}

	public String getParentName()
	{
		return parentName;
	}

	public String getChildType()
	{
		return childType;
	}

	public String getChildName()
	{
		return childName;
	}
}
