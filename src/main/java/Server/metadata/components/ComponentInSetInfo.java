package Server.metadata.components;

import java.util.Set;

/**
 * A component of a ComponentSet. The sets hold ComponentInSetInfo each.
 */
public interface ComponentInSetInfo extends AccessibleComponentInfo {

	/** @return false for a placeholder of a missing prerequisite */
	boolean isAvailable();

	Set getAllPrerequisites();

	Set getAllAvailablePrerequisites();

	Set getDirectPrerequisitesOfType(String type);

	Set getAllDependents();

	/** @return the dependents in use, and this component if it is in use */
	Set getSelfAndDependentsInUse();
}
