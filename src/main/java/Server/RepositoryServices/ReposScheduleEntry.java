package Server.RepositoryServices;

import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;

import com.ibm.btools.entity.Schedule.Schedule;
import com.ibm.btools.orion.SerializationException;

import java.util.Vector;

/**
 * The server's schedule in the repository (table CxReposSchedules): the
 * entries of the one Schedule document (com.ibm.btools.entity.Schedule.Schedule),
 * a row each, in document order. A deploy replaces the whole schedule
 * (deleteAllTx, then initFromXml); export gives it back as one document.
 */
public class ReposScheduleEntry extends RepositoryEntity implements ReposStorable
{
	private static final String WHAT = "schedule";
	private static final String INSERT = "SchedIns";

	public ReposScheduleEntry()
	{
		initAccessors();
		setEntityName("Schedule");
	}

	public void initAccessors()
	{
		myTableName = "CxReposSchedules";
		RETRIEVE = "SchedRet";
		PREDICATE_RETRIEVE = "SchedPredRet";
		RETRIEVE_ACCESSOR = "select seq from " + myTableName + " order by seq";
		RETRIEVE_ACCESSOR_WITH_PREDICATE = "select xmlDoc from " + myTableName + " where seq = ?";
		writeQuery = "insert into " + myTableName + " (seq, xmlDoc) values (?, ?)";
		deleteQuery = "delete from " + myTableName;
	}

	public void registerAccessors(PersistentSession session) throws RepositoryException
	{
		super.registerAccessors(session);
		register(session, INSERT, writeQuery);
	}

	/**
	 * Stores the entries of the schedule document after the stored ones, in the session's transaction
	 */
	public void initFromXml(PersistentSession session, Schedule schedule) throws RepositoryException
	{
		registerAccessors(session);
		try
		{
			int seq = fetchSeqs(session).size();
			for (int i = 0; i < schedule.entry.size(); i++)
			{
				Schedule one = new Schedule();
				one.entry.add(schedule.entry.getAt(i));
				session.doService(INSERT, params(Integer.valueOf(seq++), blob(serialize(one))));
			}
		}
		catch (PersistentSessionException e)
		{
			throw failure(2118, WHAT, getEntityName(), e);
		}
	}

	private Vector fetchSeqs(PersistentSession session) throws PersistentSessionException
	{
		session.doService(RETRIEVE);
		Vector seqs = fetchRows(session);
		for (int i = 0; i < seqs.size(); i++)
			seqs.setElementAt(Integer.valueOf(((Number) ((Vector) seqs.elementAt(i)).elementAt(0)).intValue()), i);
		return seqs;
	}

	/**
	 * @return whether the schedule has an entry
	 */
	public boolean doSchedulesExist() throws RepositoryException
	{
		PersistentSession session = getConnection();
		try
		{
			registerAccessors(session);
			return !fetchSeqs(session).isEmpty();
		}
		catch (PersistentSessionException e)
		{
			throw failure(2111, WHAT, getEntityName(), e);
		}
		finally
		{
			session.release();
		}
	}

	/**
	 * @return every stored entry, in one Schedule document
	 */
	public String toXml() throws RepositoryException
	{
		Schedule schedule = new Schedule();
		PersistentSession session = getConnection();
		try
		{
			registerAccessors(session);
			Vector seqs = fetchSeqs(session);
			for (int i = 0; i < seqs.size(); i++)
				schedule.entry.addAll(readDocument(session, PREDICATE_RETRIEVE, seqs.elementAt(i), new Schedule()).entry);
		}
		catch (PersistentSessionException e)
		{
			throw failure(2111, WHAT, getEntityName(), e);
		}
		catch (SerializationException e)
		{
			throw new RepositoryException(msg.generateMsg(2001, 7, getEntityName(), e.getMessage()));
		}
		finally
		{
			session.release();
		}
		return serialize(schedule);
	}

	/**
	 * Deletes every entry, in the session's transaction
	 */
	public void deleteAllTx(PersistentSession session) throws RepositoryException
	{
		deleteAllRows(session, WHAT + " entries");
	}

	public void deleteAll(PersistentSession session) throws RepositoryException
	{
		deleteAllTx(session);
	}
}
