package Server.RepositoryServices;

import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;

/**
 * A kind of repository entity stored in its own table, which the repository
 * as a whole creates (RepositoryEntity.createRepository) and empties
 * (RepositoryEntity.deleteRepository).
 */
public interface ReposStorable
{
	/**
	 * Creates the entity's table; called only when the table is absent.
	 */
	public void createSchema(PersistentSession session) throws RepositoryException;

	/**
	 * Deletes every stored entity of this kind, in the session's transaction.
	 */
	public void deleteAll(PersistentSession session) throws RepositoryException;
}
