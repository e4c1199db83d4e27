/*
 * Builds an in-memory dependency graph of components, keyed by name and type and ordered by
 * ComponentKey.comparator. The constructor passes each input ComponentInfo to loadArtifacts. That
 * marks its node available, copies its version data and links the node to its direct
 * prerequisites. A prerequisite that is referenced but never supplied stays as an unavailable
 * placeholder node, and getMissingPrerequisites reports these later. Traversal queries run through
 * Collector visitors created inside MyComponent. mergeAndCollectDuplicates rebuilds fresh copies
 * of both sets from their available components and folds the increment into the base copy,
 * recording clashes between available components in a map the caller supplies.
 */
package Server.metadata.components;

import PrineVel.CxObjectAttrType;
import PrineVel.metadata.model.ComponentInfo;
import PrineVel.metadata.model.ComponentKey;

import Server.RepositoryServices.ReposBusObjSpecification;

import java.io.PrintStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

class ComponentSetImpl implements ComponentSet {

    private static final String copyright = "(C) Copyright IBM Corporation 1997, 2003.";

    /**
     * Each node is stored as both key and value. The ComponentKey.comparator ordering lets lookup
     * succeed with any ComponentKey of the same name and type, including the key built by
     * newComponentKey.
     */
    private Map components;

    ComponentSetImpl(Collection artifacts) {
        components = new TreeMap(ComponentKey.comparator);
        loadArtifacts(artifacts);
    }

	public ComponentInSetInfo lookup(String name, String type) {
		return lookup(newComponentKey(name, type));
	}

    public ComponentInSetInfo lookupAvailable(String name, String type) {
        ComponentInSetInfo comp = lookup(name, type);
        // Returns null both when the name and type are unknown and when they exist only as a
        // placeholder for a prerequisite that nobody supplied.
        return (comp != null && comp.isAvailable()) ? comp : null;  
    }

	public ComponentInSetInfo lookup(ComponentKey key) {
		return (ComponentInSetInfo)components.get(key);
	}

	public java.util.Iterator iterator() {
		// Iterates the map's values view in key order, placeholders included.
		return components.values().iterator();
	}

    public Collection getComponents() {
        return components.values();
    }

    public Collection getAvailableComponents() {
        // Only available nodes are copied into a new sorted set, so the caller gets a snapshot
        // rather than a view of the map.
        Set selected = new TreeSet(ComponentKey.comparator);
        Iterator iterator = components.values().iterator();
        while(iterator.hasNext()) {
            ComponentInSetInfo component = (ComponentInSetInfo) iterator.next();
            if (component.isAvailable()) {
                selected.add(component);
            }
        }
        return selected;
    }

	/**
	 * Returns the existing node, or creates an unavailable placeholder keyed by itself. Loaded
	 * artifacts and prerequisites both come through here, so a prerequisite seen before its own
	 * artifact gets a placeholder that the artifact fills in later.
	 */
	private MyComponent insertIfNotFound(ComponentKey key) {
		Object value = components.get(key);
		if (value!=null) {
			return (MyComponent) value;
		}
		MyComponent component = newComponentInfo(key.getComponentName(), key.getComponentType());
		components.put(component, component);
		return component;
	}

    private MyComponent newComponentInfo(String name, String type) {
        return new MyComponent(name, type);
    }

    private ComponentKey newComponentKey(String name, String type) {
        return new Key(name, type);
    }

    /**
     * Load artifacts and wire their dependencies
     */
    private void loadArtifacts(Collection artifacts) {
        Iterator iterator = artifacts.iterator();
        while (iterator.hasNext()) {
            ComponentInfo component = (ComponentInfo) iterator.next();
            MyComponent found = insertIfNotFound(component);
            // An available node means the same name and type appeared earlier in the input. A
            // placeholder made for someone's prerequisite is not available, so it is filled in
            // instead. Example: input [A requiring B, B] first creates placeholder B, and B then
            // fills it; input [B, B] throws on the second B.
            if (found.isAvailable()) {
                throw new IllegalArgumentException("No duplicates allowed in the input");
            } else {
                wireReferences(found, component);
            }
        }
    }

    /**
     *  - initialize attributes;
     *  - add direct references
     */
    private void wireReferences(MyComponent managedComponent, ComponentInfo artifact) {
        if (managedComponent.isAvailable()) {
            return;
        }
        performInitialize(managedComponent, artifact);

        Set prerequisites = artifact.getDirectPrerequisites();
        if (prerequisites.isEmpty()) {
            return;
        } else {
            Iterator iterator = prerequisites.iterator();
            while (iterator.hasNext()) {
                ComponentInfo component = (ComponentInfo) iterator.next();
                // Built-in attribute types, CwSimpleDataType, the base business object and names
                // starting with "<None>" are skipped here, so they never become placeholders and
                // never count as missing prerequisites.
                if (isUserType(component.getComponentName())) {
                    MyComponent prerequisite = insertIfNotFound(component);
                    managedComponent.addPrerequisite(prerequisite);
                }
            }
        }
    }

        private void performInitialize(MyComponent managedComponent, ComponentInfo artifact) {
            // Dispatches on the runtime type, because only AccessibleComponentInfo carries the
            // in-use flag that the second overload copies.
            if (artifact instanceof AccessibleComponentInfo) {
                initialize(managedComponent, (AccessibleComponentInfo) artifact);
            } else {
                initialize(managedComponent, artifact);
            }
        }
		
        private void initialize(MyComponent managedComponent, ComponentInfo artifact) {
            managedComponent.setIsAvailable(true);
            managedComponent.setVersion(artifact.getComponentVersion());
            managedComponent.setStructureVersion(artifact.getStructureVersion());
        }

        private void initialize(MyComponent managedComponent, AccessibleComponentInfo artifact) {
            initialize(managedComponent, (ComponentInfo) artifact);
            managedComponent.setIsInUse(artifact.getIsInUse());
        }

    public ComponentSet mergeAndCollectDuplicates(ComponentSet incrementSet, Map incrementDuplicates) {
        // Both sets are rebuilt from their available components, so neither the receiver nor
        // incrementSet is changed. Rebuilding re-runs the wiring, so placeholders reappear in each
        // copy for prerequisites that copy lacks.
        Collection incrementComponents = incrementSet.getAvailableComponents();
        ComponentSetImpl incrementCopy = new ComponentSetImpl(incrementComponents);

        Collection baseComponents = this.getAvailableComponents();
        ComponentSetImpl baseCopy = new ComponentSetImpl(baseComponents);
        return baseCopy.mergeAndCollectDuplicates(incrementCopy, incrementSet, incrementDuplicates, this);
    }

    /**
     * The first pass adds increment nodes the base copy lacks and pairs up nodes present in both.
     * The second pass merges each pair. incrementDuplicates maps the node from the caller's
     * increment set to the node from the original base set, never to the copies.
     */
    private ComponentSetImpl mergeAndCollectDuplicates(ComponentSetImpl incrementSet, ComponentSet updateSet, Map incrementDuplicates, ComponentSetImpl original) {
        Map baseSet = components;
        // This TreeMap uses the keys' natural ordering instead of ComponentKey.comparator.
        Map mergeMap = new TreeMap();// from base set to update set

        Iterator iterator = incrementSet.iterator();
        while(iterator.hasNext()) {
            ComponentInSet newComponent = (ComponentInSet) iterator.next();
            ComponentInSet oldComponent = (ComponentInSet) baseSet.get(newComponent);
            if (oldComponent == null) {
                baseSet.put(newComponent, newComponent);
            } else {
                if (oldComponent.isAvailable() && newComponent.isAvailable()) {
                    ComponentInSet oldOriginalComponent = (ComponentInSet) original.lookup(oldComponent);
                    ComponentInSet duplicate = (ComponentInSet) updateSet.lookup(newComponent);
                    incrementDuplicates.put(duplicate, oldOriginalComponent);
                } 
                mergeMap.put(oldComponent, newComponent);
            }
        }

        iterator = mergeMap.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ComponentInSet oldComponent = (ComponentInSet) entry.getKey();
            ComponentInSet newComponent = (ComponentInSet) entry.getValue();
            merge(oldComponent, newComponent);
        }

        return this;
    }

        /**
         * Whichever side is available takes the map slot and receives the other side's dependents.
         * When neither is available, the increment node replaces the placeholder. When both are
         * available, the increment node wins. TreeMap.put on an equal key keeps the old key object
         * but replaces the value, so lookups afterwards return newComponent.
         */
        private void merge(ComponentInSet oldComponent, ComponentInSet newComponent) {
            if (oldComponent.isAvailable()) {
                if (newComponent.isAvailable()) {
                    newComponent.addDependents(oldComponent.removeDependents());
                    components.put(newComponent, newComponent);
                } else {
                    oldComponent.addDependents(newComponent.removeDependents());
                }
            } else {
                newComponent.addDependents(oldComponent.removeDependents());
                components.put(newComponent, newComponent);
            }
        }

	public Set getMissingPrerequisites() {
		// After loading or merging, only placeholders are unavailable, so the result lists
		// components that were referenced as prerequisites but never supplied, in key order.
		Set missingPrerequisites = new TreeSet(ComponentKey.comparator);
		Iterator iterator = iterator();
		while (iterator.hasNext()) {
			ComponentInSetInfo component = (ComponentInSetInfo) iterator.next();
			if (!component.isAvailable()) {
				missingPrerequisites.add(component);
			}
		}
		return missingPrerequisites;
	}

    /**
     * Returns the union of each given component's transitive dependents, collapsed by key. The
     * parameter shadows the components field.
     */
    public Set getDependents(Set components) {
        Set allDependents = new TreeSet(ComponentKey.comparator);
        Iterator iterator = components.iterator();
        while(iterator.hasNext()) {
            ComponentInSetInfo component = (ComponentInSetInfo) iterator.next();
            allDependents.addAll(component.getAllDependents());
        }
        return allDependents;
    }

    public void printOn(PrintStream stream) {
        Iterator components = getComponents().iterator();
        while(components.hasNext()) {
            ComponentInSetInfo component = (ComponentInSetInfo) components.next();
            // Prints each node with its availability flag, then its direct prerequisites indented
            // by two tabs.
            stream.println("Component: " + component.getComponentName() + 
                '<' + component.getComponentType() + '>' + component.isAvailable());
            Set prerequisites = component.getDirectPrerequisites();

            Iterator prereqs = prerequisites.iterator();
            while(prereqs.hasNext()) {
                ComponentInSetInfo prereq = (ComponentInSetInfo) prereqs.next();
                stream.println("\t\t" + prereq.getComponentName() + 
                    '<' + prereq.getComponentType() + '>' + prereq.isAvailable());
            }
        }
    }

    public String toString() {
        // The buffer is sized at 30 characters per component as a starting estimate. Each
        // component is followed by its transitive prerequisites, not just the direct ones.
        StringBuffer buffer = new StringBuffer(components.size() * 30);

        Iterator iterator = components.values().iterator();
        while(iterator.hasNext()) {
            ComponentInSetInfo component = (ComponentInSetInfo) iterator.next();
            
            buffer.append(component.getComponentType() + ": " + component.getComponentName() + "\n");
            Set prereqs = component.getAllPrerequisites();
            Iterator iterator2 = prereqs.iterator();
            while(iterator2.hasNext()) {
                ComponentInSetInfo component2 = (ComponentInSetInfo) iterator2.next();
                buffer.append("\t - ");
                buffer.append(component2.getComponentType() + ": " + component2.getComponentName() + "\n");
            }
        }
        return buffer.toString();
    }

    /**
     * A graph node bound to its enclosing set, which getComponentSet returns. Each traversal
     * builds a new collector, because a collector keeps adding to the same result set.
     */
    private class MyComponent extends ComponentInSet {

        MyComponent(String name, String type) {
            super(name, type);
        }

        public ComponentSet getComponentSet() {
            return ComponentSetImpl.this;
        }

        public Set getAllDependents() {
            return new DependentsCollector().collect(this);
        }

        public Set getSelfAndDependentsInUse() {
            Set dependentsInUse = new DependentsInUseCollector().collect(this);
            if (isDirectlyUsed()) {
                dependentsInUse.add(this);
            }
            return dependentsInUse;
        }

        protected boolean isDirectlyUsed() {
            // The flag is null unless the artifact was an AccessibleComponentInfo, and null counts
            // as not used.
            Boolean isUsed = getIsInUse(); 
            return  isUsed != null && isUsed.booleanValue(); 
        }

        public Set getAllPrerequisites() {
            return new PrerequisitesCollector().collect(this);
        }

        public Set getAllAvailablePrerequisites() {
            Set prereqs = getAllPrerequisites();
            Set available = new HashSet();
            Iterator iterator = prereqs.iterator();
            while(iterator.hasNext()) {
                ComponentInSetInfo component = (ComponentInSetInfo) iterator.next();
                if (component.isAvailable()) {
                    available.add(component);
                }
            }
            return available;
        }

        public Set getDirectPrerequisitesOfType(String type) {
            Set directPrereqs = getDirectPrerequisites();
            // Type must be non-null because it receives the equals call. The result is a new,
            // unordered HashSet.
            HashSet restriction = new HashSet();
            Iterator iterator = directPrereqs.iterator();
            while(iterator.hasNext()) {
                ComponentInSetInfo component = (ComponentInSetInfo) iterator.next();
                if(type.equals(component.getComponentType())) {
                    restriction.add(component);
                }
            }
            return restriction;
        }

        private class DependentsCollector extends Collector {
            public Set getSubjects(ComponentInfo initial) {
                return initial.getDirectDependents();
            }
        }
        private class PrerequisitesCollector extends Collector {
            public Set getSubjects(ComponentInfo initial) {
                return initial.getDirectPrerequisites();
            }
        }
        /**
         * Only filters what is added. getSubjects is inherited, so the traversal follows the same
         * dependents as DependentsCollector.
         */
        private class DependentsInUseCollector extends DependentsCollector {
            protected boolean shouldCollect(ComponentInfo component) {
                // The cast holds for nodes built by this class, since insertIfNotFound creates
                // only MyComponent instances.
                return ((MyComponent) component).isDirectlyUsed();
            }
        }
    }

    private abstract class Collector extends Visitor {

        private Set collection = new HashSet();

                    public void process(ComponentInfo infoObject) {
                        if (shouldCollect(infoObject)) {
                            collection.add(infoObject);
                        }
                    }

                    protected boolean shouldCollect(ComponentInfo component) {
                        return true;
                    }

        /**
         * Runs the inherited visit and returns the set that process filled in through
         * shouldCollect.
         */
        public Set collect(ComponentInfo initial) {
            visit(initial);
            return collection;
        }
    }

    /**
     * Returns false for names treated as built-in types, and wireReferences never links those as
     * prerequisites.
     */
    private boolean isUserType(String componentName) {
        if (CxObjectAttrType.isSupportedType(componentName)) {
            return false;
        }
        if ("CwSimpleDataType".equals(componentName)) {
            return false;
        }
        if (ReposBusObjSpecification.BASE_BUSINESS_OBJECT.equals(componentName)) {
            return false;
        }
        if (componentName != null && componentName.startsWith("<None>")) {
            return false;
        }
        return true;
    }
}
