package Server.RepositoryServices;

import PrineVel.Exceptions.RepositoryException;

import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;

/**
 * Reads which maps a native map calls: its recorded submaps (ReposMapDependency).
 */
public class MapDAParser
{
	public MapDAParser()
	{
	}

	/** @return the names (String) of the submaps of the map */
	public Set getSubmaps(String map) throws RepositoryException
	{
		Set submaps = new TreeSet();
		for (Enumeration e = new ReposDependency().retrieve("NativeMap", map); e.hasMoreElements();)
		{
			ReposDependency dependency = (ReposDependency) e.nextElement();
			if ("NativeMap".equals(dependency.getChildType()))
				submaps.add(dependency.getChildName());
		}
		return submaps;
	}
}
