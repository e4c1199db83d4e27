package Server.RepositoryServices;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

/**
 * The maps a map calls could not all be found (MapDependencyTraversal).
 */
public class DependencyAnalysisException extends InterchangeExceptions
{
	public DependencyAnalysisException(CxExceptionObject exceptionObject)
	{
		super(exceptionObject);
	}
}
