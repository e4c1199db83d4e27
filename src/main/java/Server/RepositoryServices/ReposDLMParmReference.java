package Server.RepositoryServices;

import PrineVel.CxContext;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A business object parameter of a DLM method: its position among the
 * method's inputs or outputs and its type. Stored with its DLM (ReposDLM) in
 * table CxReposDLMParms.
 */
public class ReposDLMParmReference
{
	private int seqNo;
	private String parmObjType;

	public ReposDLMParmReference()
	{
	}

	ReposDLMParmReference(int seqNo, String parmObjType)
	{
		this.seqNo = seqNo;
		this.parmObjType = parmObjType;
	}

	/** The 0-based position of the parameter */
	public int getseqNo()
	{
		return seqNo;
	}

	/** The business object type */
	public String getParmObjType()
	{
		return parmObjType;
	}

	/**
	 * @return the business object types (String) of the parameters of every method of the stored DLM
	 */
	public Enumeration retrieveParmObjTypesForDLM(String dlmName) throws RepositoryException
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
			session.executeImmediate("select distinct objType from CxReposDLMParms where dlmName = ?", RepositoryEntity.params(dlmName));
			Vector types = new Vector();
			Vector rows = RepositoryEntity.fetchRows(session);
			for (int i = 0; i < rows.size(); i++)
				types.addElement(((Vector) rows.elementAt(i)).elementAt(0));
			return types.elements();
		}
		catch (InterchangeExceptions e)
		{
			throw new RepositoryException(CxContext.msgs.generateMsg(2100, 6, "parameter types of DLM " + dlmName, e.getMessage()));
		}
		finally
		{
			session.release();
		}
	}
}
