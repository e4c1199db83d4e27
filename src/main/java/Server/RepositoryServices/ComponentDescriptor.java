package Server.RepositoryServices;

import PrineVel.Exceptions.RepositoryException;

import java.util.Set;

/**
 * A repository component as a node of the dependency graph: its name and the
 * keys (ReposComponentKey) of the components it uses and that use it.
 */
public interface ComponentDescriptor
{
	public String getComponentName();

	public Set getDirectDependentKeys() throws RepositoryException;

	public Set getDirectPrerequisiteKeys() throws RepositoryException;
}
