package Server.RepositoryServices;

import PrineVel.Exceptions.RepositoryException;

import java.util.Enumeration;

/**
 * The maps bound to components: the attributes of a component's property
 * "AssociatedMaps", each named as a map (as ReposConnector keeps them).
 */
public class ReposAssociatedMaps
{
	public ReposAssociatedMaps()
	{
	}

	/**
	 * @param ownerType the repository object type of the components (1 collaborations, 3 connectors)
	 * @return the names (String) of the components of this type the map is bound to
	 */
	public Enumeration getOwnerNamesByMap(String map, int ownerType) throws RepositoryException
	{
		return new ReposAttribute().getOwnerNames(ownerType, "AssociatedMaps", map);
	}
}
