package Server.RepositoryServices;

import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;

import java.util.Iterator;
import java.util.Set;

/**
 * The submaps of a native map: its dependencies (ReposDependency) of parent
 * type "NativeMap" on children of type "NativeMap".
 */
public class ReposMapDependency
{
	private static final String MAP = "NativeMap";

	public ReposMapDependency()
	{
	}

	/**
	 * Replaces the recorded submaps of the map, in the session's transaction
	 * @param submaps the names (String) of the maps it calls
	 */
	public void storeDependencies(String map, Set submaps, PersistentSession session) throws RepositoryException
	{
		// The old rows go first, so storing replaces the map's submaps; a submap dropped from the
		// set does not stay recorded. A failed delete throws before any insert.
		deleteDependencies(map, session);
		try
		{
			// One row per submap name; an empty set leaves the map with none. If an insert fails,
			// the rows already inserted stay in the session's transaction.
			for (Iterator i = submaps.iterator(); i.hasNext();)
				session.executeImmediate("insert into CxReposDependencies (parentType, parentName, childType, childName) values (?, ?, ?, ?)",
					RepositoryEntity.params(MAP, map, MAP, i.next()));
		}
		catch (PersistentSessionException e)
		{
			throw RepositoryEntity.failure(2118, "submaps of native map", map, e);
		}
	}

	/**
	 * Forgets the submaps of the map (the maps that call it keep theirs)
	 */
	public void deleteDependencies(String map, PersistentSession session) throws RepositoryException
	{
		try
		{
			// Only rows with this map as parent go; rows naming it as child stay.
			session.executeImmediate("delete from CxReposDependencies where parentType = ? and parentName = ?",
				RepositoryEntity.params(MAP, map));
		}
		catch (PersistentSessionException e)
		{
			throw RepositoryEntity.failure(2117, "submaps of native map", map, e);
		}
	}
}
