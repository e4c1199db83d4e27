package Server.RepositoryServices;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A method of a DLM (for a native map, its entry point) with its business
 * object parameters (ReposDLMParmReference), inputs and outputs each in order.
 */
public class ReposDLMMethod
{
	private final String name;
	private final Vector inputParms = new Vector();
	private final Vector outputParms = new Vector();

	public ReposDLMMethod(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/** Adds an input parameter of this business object type after the others */
	public void addInputParm(String parmObjType)
	{
		inputParms.addElement(new ReposDLMParmReference(inputParms.size(), parmObjType));
	}

	/** Adds an output parameter of this business object type after the others */
	public void addOutputParm(String parmObjType)
	{
		outputParms.addElement(new ReposDLMParmReference(outputParms.size(), parmObjType));
	}

	public int getNumInputParms()
	{
		return inputParms.size();
	}

	public Enumeration getInputParms()
	{
		return inputParms.elements();
	}

	public int getNumOutputParms()
	{
		return outputParms.size();
	}

	public Enumeration getOutputParms()
	{
		return outputParms.elements();
	}
}
