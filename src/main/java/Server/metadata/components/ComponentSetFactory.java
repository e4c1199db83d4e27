/*
 * Gives ComponentSet.home its two ways to make a ComponentSetImpl: from given component infos, or
 * from every component stored in the repository.
 */
package Server.metadata.components;

import PrineVel.Exceptions.RepositoryException;

import java.util.Collection;

class ComponentSetFactory implements ComponentSet.Home {

	public ComponentSet newComponentSet(Collection artifacts) {
		return new ComponentSetImpl(artifacts);
	}

	public ComponentSet newRepositoryComponentSet() throws RepositoryException {
		// The builder returns each stored component's info with its prerequisites named by type
		// and name only; ComponentSetImpl links them from there.
		return new ComponentSetImpl(new RepositoryComponentSetBuilder().build());
	}
}
