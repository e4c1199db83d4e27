package PrineVel.PersistentServices;

import PrineVel.Exceptions.InterchangeExceptions;

import java.util.Vector;

/**
* Registers the named accessors on each new session of a pool: every registrar
* added registers its own accessors, in the order added. Add the registrars
* before the pool hands out its first session.
*/
public class SessionInitializer
{
	/**
	* Registers the accessors of one kind of repository entity on a session
	*/
	public interface Registrar
	{
		public void registerDBAccessors(PersistentSession session) throws InterchangeExceptions;
	}

	private Vector registrars = new Vector();

	public final void addRegistrar(Registrar registrar)
	{
		registrars.addElement(registrar);
	}

	public final void registerDBAccessors(PersistentSession session)
	throws AccessorRegistrationException
	{
		Object[] all = registrars.toArray();
		for(int i = 0; i < all.length; i++)
		{
			try
			{
				((Registrar)all[i]).registerDBAccessors(session);
			}
			catch (InterchangeExceptions theException)
			{
				throw new AccessorRegistrationException(theException.getExceptionObject());
			}
		}
	}
}
