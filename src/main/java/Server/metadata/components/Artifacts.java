package Server.metadata.components;

import PrineVel.metadata.model.Artifact;
import PrineVel.metadata.model.ComponentKey;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The Artifacts of the components of a set, to export: one Artifact per
 * component, carrying its versions and its direct prerequisites.
 */
public class Artifacts {

	public static interface Home {
		public Artifacts createArtifacts(ComponentSet componentSet);
	}

	public static final Home home = new Home() {
		public Artifacts createArtifacts(ComponentSet componentSet) {
			return new Artifacts(componentSet);
		}
	};

	private final ComponentSet componentSet;
	private final Map component2artifact = new TreeMap(ComponentKey.comparator);

	private Artifacts(ComponentSet componentSet) {
		this.componentSet = componentSet;
	}

	public Artifact getArtifact(ComponentInSetInfo component) {
		Artifact artifact = (Artifact) component2artifact.get(component);
		if (artifact == null) {
			artifact = new Artifact(component);
			component2artifact.put(component, artifact);
		}
		return artifact;
	}

	/** @return the Artifacts of the available ones of the components */
	public Set getAvailableArtifacts(Set components) {
		return getAvailableArtifacts((Collection) components);
	}

	/** @return the Artifacts of every available component of the set */
	public Set getAvailableArtifacts() {
		return getAvailableArtifacts(componentSet.getAvailableComponents());
	}

	private Set getAvailableArtifacts(Collection components) {
		Set artifacts = new TreeSet(ComponentKey.comparator);
		Iterator iterator = components.iterator();
		while (iterator.hasNext()) {
			ComponentInSetInfo component = (ComponentInSetInfo) iterator.next();
			if (component.isAvailable()) {
				artifacts.add(getArtifact(component));
			}
		}
		return artifacts;
	}
}
