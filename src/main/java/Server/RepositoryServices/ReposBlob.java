package Server.RepositoryServices;

import PrineVel.CxVector;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * A document stored by type and name in table CxReposBlobs, e.g. the XML of a
 * native map (type "Map"). The content is UTF-8 text; the client flags are
 * its owner's (for a map, bit 1: Base64 of compressed content).
 */
public class ReposBlob
{
	private static final String TABLE = "CxReposBlobs";
	private static final String FLAGS = "BlobFlags";
	private static final String CONTENT = "BlobDoc";
	private static final String INSERT = "BlobIns";
	private static final String UPDATE = "BlobUpd";

	private final String type;
	private final String name;
	private int dataType;
	private int clientFlags;
	private byte[] blob;

	public ReposBlob(String type, String name)
	{
		this.type = type;
		this.name = name;
	}

	/** All blobs of a type, for deletebyType */
	public ReposBlob(String type)
	{
		this(type, null);
	}

	/** 0 when retrieve found no blob, else 1 */
	public int getDataType()
	{
		return dataType;
	}

	public int getClientFlags()
	{
		return clientFlags;
	}

	public void setClientFlags(int flags)
	{
		clientFlags = flags;
	}

	/** The content as UTF-8 bytes */
	public byte[] getBlob()
	{
		return blob;
	}

	public void setBlob(byte[] content)
	{
		blob = content;
	}

	private static void registerAccessors(PersistentSession session) throws RepositoryException
	{
		RepositoryEntity.register(session, FLAGS, "select clientFlags from " + TABLE + " where type = ? and name = ?");
		RepositoryEntity.register(session, CONTENT, "select content from " + TABLE + " where type = ? and name = ?");
		RepositoryEntity.register(session, INSERT, "insert into " + TABLE + " (clientFlags, content, type, name) values (?, ?, ?, ?)");
		RepositoryEntity.register(session, UPDATE, "update " + TABLE + " set clientFlags = ?, content = ? where type = ? and name = ?");
	}

	/**
	 * Reads the blob in the session's transaction; getDataType() tells whether there is one
	 */
	public void retrieve(PersistentSession session) throws RepositoryException
	{
		registerAccessors(session);
		try
		{
			session.doService(FLAGS, RepositoryEntity.params(type, name));
			Vector rows = RepositoryEntity.fetchRows(session);
			dataType = rows.isEmpty() ? 0 : 1;
			if (dataType == 0)
				return;
			clientFlags = ((Number) ((Vector) rows.elementAt(0)).elementAt(0)).intValue();
			blob = session.readBLOB(CONTENT, RepositoryEntity.params(type, name)).getBytes(StandardCharsets.UTF_8);
		}
		catch (PersistentSessionException e)
		{
			throw RepositoryEntity.failure(2111, type + " document", name, e);
		}
	}

	/** retrieve, in a session of its own */
	public void retrieveIt() throws RepositoryException
	{
		PersistentSession session = connect();
		try
		{
			retrieve(session);
		}
		finally
		{
			session.release();
		}
	}

	public void write(PersistentSession session) throws RepositoryException
	{
		store(session, INSERT, 2118);
	}

	public void update(PersistentSession session) throws RepositoryException
	{
		store(session, UPDATE, 2117);
	}

	/** write, in a session of its own */
	public void write() throws RepositoryException
	{
		PersistentSession session = connect();
		try
		{
			write(session);
		}
		finally
		{
			session.release();
		}
	}

	/** update, in a session of its own */
	public void update() throws RepositoryException
	{
		PersistentSession session = connect();
		try
		{
			update(session);
		}
		finally
		{
			session.release();
		}
	}

	private void store(PersistentSession session, String accessor, int number) throws RepositoryException
	{
		registerAccessors(session);
		try
		{
			session.doService(accessor, RepositoryEntity.params(Integer.valueOf(clientFlags), new ByteArrayInputStream(blob), type, name));
		}
		catch (PersistentSessionException e)
		{
			throw RepositoryEntity.failure(number, type + " document", name, e);
		}
	}

	public void delete(PersistentSession session) throws RepositoryException
	{
		execute(session, "delete from " + TABLE + " where type = ? and name = ?", RepositoryEntity.params(type, name));
	}

	/** Deletes every blob of this type */
	public void deletebyType(PersistentSession session) throws RepositoryException
	{
		execute(session, "delete from " + TABLE + " where type = ?", RepositoryEntity.params(type));
	}

	private void execute(PersistentSession session, String statement, CxVector values) throws RepositoryException
	{
		try
		{
			session.executeImmediate(statement, values);
		}
		catch (PersistentSessionException e)
		{
			throw RepositoryEntity.failure(2117, type + " document", name, e);
		}
	}

	private static PersistentSession connect() throws RepositoryException
	{
		try
		{
			return EngineGlobals.getEngine().getPersistentSession(2);
		}
		catch (InterchangeExceptions e)
		{
			throw new RepositoryException(e.getExceptionObject());
		}
	}
}
