package Server.metadata.components;

import PrineVel.metadata.model.ComponentKey;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A node of a ComponentSet: new nodes are placeholders until made available.
 * Ordered by (type, name) as ComponentKey.comparator; sets of nodes hold node
 * objects, so a stale node and its replacement after a merge are both kept.
 */
public abstract class ComponentInSet implements ComponentInSetInfo, Comparable {

	private final String name;
	private final String type;
	private String version;
	private String structureVersion;
	private boolean available;
	private Boolean inUse;
	private Set prerequisites = new HashSet();
	private Set dependents = new HashSet();

	protected ComponentInSet(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getComponentName() {
		return name;
	}

	public String getComponentType() {
		return type;
	}

	public String getComponentVersion() {
		return version;
	}

	public String getStructureVersion() {
		return structureVersion;
	}

	public boolean isAvailable() {
		return available;
	}

	public Boolean getIsInUse() {
		return inUse;
	}

	void setVersion(String version) {
		this.version = version;
	}

	void setStructureVersion(String structureVersion) {
		this.structureVersion = structureVersion;
	}

	void setIsAvailable(boolean available) {
		this.available = available;
	}

	void setIsInUse(Boolean inUse) {
		this.inUse = inUse;
	}

	/** Links both ways: the prerequisite records this node as its dependent */
	void addPrerequisite(ComponentInSet prerequisite) {
		prerequisites.add(prerequisite);
		prerequisite.dependents.add(this);
	}

	public Set getDirectPrerequisites() {
		return prerequisites;
	}

	public Set getDirectDependents() {
		return dependents;
	}

	/** @return the dependents, which this node no longer holds */
	Set removeDependents() {
		Set removed = dependents;
		dependents = new HashSet();
		return removed;
	}

	void addDependents(Collection dependents) {
		this.dependents.addAll(dependents);
	}

	public int compareTo(Object o) {
		return ComponentKey.comparator.compare(this, o);
	}
}
