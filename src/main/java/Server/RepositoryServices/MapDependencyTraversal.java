package Server.RepositoryServices;

import PrineVel.CxContext;
import PrineVel.CxVector;
import PrineVel.Exceptions.RepositoryException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

/**
 * Map dependency analysis: walks the maps a native map calls, directly or
 * through its submaps, and checks that each is in the repository.
 */
public class MapDependencyTraversal
{
	private final ReposNativeMapDefinition map;

	public MapDependencyTraversal(ReposNativeMapDefinition map)
	{
		this.map = map;
	}

	/**
	 * @exception DependencyAnalysisException when a map called is not in the repository (2102), or the repository cannot be read
	 */
	public void process(MapDAParser parser) throws DependencyAnalysisException
	{
		try
		{
			Set stored = new HashSet();
			CxVector names = ReposNativeMapDefinition.getAllNames();
			for (int i = 0; i < names.size(); i++)
				stored.add(((CxVector) names.elementAt(i)).elementAt(0));
			Set visited = new HashSet();
			Stack toVisit = new Stack();
			toVisit.push(map.getMapName());
			while (!toVisit.isEmpty())
			{
				String caller = (String) toVisit.pop();
				for (Iterator i = parser.getSubmaps(caller).iterator(); i.hasNext();)
				{
					String submap = (String) i.next();
					if (!stored.contains(submap))
						throw new DependencyAnalysisException(CxContext.msgs.generateMsg(2102, 6, "", "submap of native map " + caller, submap));
					if (visited.add(submap))
						toVisit.push(submap);
				}
			}
		}
		catch (RepositoryException e)
		{
			throw new DependencyAnalysisException(e.getExceptionObject());
		}
	}
}
