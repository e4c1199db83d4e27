package Server.metadata.components;

import PrineVel.Exceptions.RepositoryException;
import PrineVel.metadata.model.ComponentKey;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Components keyed by (type, name), each available or a placeholder for a
 * missing prerequisite, linked to their prerequisites and dependents.
 */
public interface ComponentSet {

	static interface Home {
		/** @param artifacts ComponentInfo each, with its direct prerequisites; no (type, name) twice */
		public ComponentSet newComponentSet(Collection artifacts);
		/** Every stored component with its prerequisite links */
		public ComponentSet newRepositoryComponentSet() throws RepositoryException;
	}

	public static final Home home = new ComponentSetFactory();

	ComponentInSetInfo lookup(String name, String type);

	/** @return the component, or null unless it is available */
	ComponentInSetInfo lookupAvailable(String name, String type);

	ComponentInSetInfo lookup(ComponentKey key);

	/** @return every component, placeholders included */
	Collection getComponents();

	Collection getAvailableComponents();

	/**
	 * @return a copy of this set merged with the increment; the duplicates map
	 * receives each component available on both sides, increment component to this set's component
	 */
	ComponentSet mergeAndCollectDuplicates(ComponentSet incrementSet, Map incrementDuplicates);

	/** @return the placeholders */
	Set getMissingPrerequisites();

	/** @return every component depending, directly or not, on one of the components */
	Set getDependents(Set components);
}
