package PrineVel.metadata.model;

import java.util.Set;

/**
 * A component with its versions and its links to other components.
 */
public interface ComponentInfo extends ComponentKey {

    String getComponentVersion();

    String getStructureVersion();

    /** The components this one needs (ComponentInfo each); never null. */
    Set getDirectPrerequisites();

    /** The components that need this one (ComponentInfo each); never null. */
    Set getDirectDependents();
}
