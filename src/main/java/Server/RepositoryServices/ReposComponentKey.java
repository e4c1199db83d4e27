/*
 * Identifies a repository component by entity class and name so it can serve as a hash key, since
 * equals and hashCode both use the two fields and a null name matches only another null name.
 */
package Server.RepositoryServices;

/**
 * The key of a repository component: its entity class and its name.
 */
public class ReposComponentKey
{
	private final Class componentClass;
	private final String componentName;

	public ReposComponentKey(Class componentClass, String componentName)
	{
		this.componentClass = componentClass;
		this.componentName = componentName;
	}

	public Class getComponentClass()
	{
		return componentClass;
	}

	public String getComponentName()
	{
		return componentName;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof ReposComponentKey))
			return false;
		ReposComponentKey other = (ReposComponentKey) o;
		// componentClass must be non-null, because equals, hashCode and toString all dereference
		// it.
		return componentClass.equals(other.componentClass)
			&& (componentName == null ? other.componentName == null : componentName.equals(other.componentName));
	}

	public int hashCode()
	{
		// Uses the same two fields that equals compares, so equal keys get equal hashes.
		return componentClass.hashCode() * 31 + (componentName == null ? 0 : componentName.hashCode());
	}

	public String toString()
	{
		return componentClass.getName() + ":" + componentName;
	}
}
