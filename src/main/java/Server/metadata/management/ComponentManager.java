/*
 * Turns the missing-prerequisite analysis of a ComponentSet into a list of Artifact error records.
 * Both validate methods find every component that depends on a missing one and create an artifact
 * for it. Each artifact is linked to the artifacts of its direct prerequisites that are missing or
 * dangling too. validateDeployment then keeps only artifacts whose key exists in the increment
 * set. Artifacts caches one Artifact per component key, so repeated requests share one record.
 */
package Server.metadata.management;

import PrineVel.metadata.model.Artifact;
import PrineVel.metadata.model.ComponentKey;

import Server.metadata.analysis.ReferentialIntegrityAnalysis;
import Server.metadata.components.ComponentInSetInfo;
import Server.metadata.components.ComponentSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class ComponentManager implements ComponentServices {

    private static final String copyright = "(C) Copyright IBM Corporation 1997, 2003.";

	public List validateRepository(ComponentSet reposSet) {
		Artifacts artifacts = newArtifacts();
		constructArtifactsForDanglingAndMissingComponents(artifacts, reposSet);
		return artifacts.getArtifacts();
	}

	public List validateDeployment(ReferentialIntegrityAnalysis analysis) {
		Artifacts artifacts = newArtifacts();
		ComponentSet mergedSet = analysis.getMergedSet();
        ComponentSet incrementSet = analysis.getIncrementSet();
		constructArtifactsForDanglingAndMissingComponents(artifacts, mergedSet);
		// Dangling components are searched for in the merged set, but only those whose key also
		// exists in the increment are reported.
		return filterComponents(artifacts.getArtifacts(), incrementSet);
	}

    private List filterComponents(List components, ComponentSet incrementSet) {
        List filtered = new ArrayList();
        Iterator iterator = components.iterator();
        while(iterator.hasNext()) {
            Artifact artifact = (Artifact) iterator.next();
            // The Artifact itself serves as the ComponentKey, and any node with that name and type
            // matches, even an unavailable placeholder.
            if (incrementSet.lookup(artifact) != null) {
                filtered.add(artifact);
            }
        }
        return filtered;
    }

    private void constructArtifactsForDuplicates(Artifacts artifacts, Collection duplicates) {
        Iterator iterator = duplicates.iterator();
        while(iterator.hasNext()) {
            ComponentInSetInfo dup = (ComponentInSetInfo) iterator.next();
            Artifact artifact = artifacts.getArtifact(dup);
            artifact.setErrorCode(2107);
            ExecutionReport.setErrorMessage(artifact, "", artifact.getComponentType(), artifact.getComponentName());
        }
    }

    /**
     * Creates an artifact for every component that depends on a missing prerequisite and links it
     * to those of its direct prerequisites that are missing or dangling themselves.
     */
    private void constructArtifactsForDanglingAndMissingComponents(Artifacts artifacts, ComponentSet set) {
		Set missingPrerequisites = set.getMissingPrerequisites();
        Set dangling = set.getDependents(missingPrerequisites);
		Iterator iterator = dangling.iterator();
		while (iterator.hasNext()) {
            ComponentInSetInfo missingPrereq = (ComponentInSetInfo) iterator.next();
            // Example: A requires B and B requires C, with C missing. If getDependents returns
            // both A and B, then B's artifact links C's artifact, created here with code 2794, and
            // A's artifact links B's, with code 2760.
            Artifact artifact = artifacts.getArtifact(missingPrereq);
            Iterator prereqs = missingPrereq.getDirectPrerequisites().iterator();
            while(prereqs.hasNext()) {
                ComponentInSetInfo prereq = (ComponentInSetInfo) prereqs.next();
                if (dangling.contains(prereq) || missingPrerequisites.contains(prereq)) {
                    artifact.addDependant(artifacts.getArtifact(prereq));
                }
            }
		}
	}

	public Artifacts newArtifacts() {
		return new Artifacts();
	}

	public class Artifacts {

		/**
		 * Keyed by ComponentKey.comparator, so a component and any key equal to it share one
		 * artifact.
		 */
		Map component2artifact = new TreeMap(ComponentKey.comparator);

		List getArtifacts() {
			List artifacts = new ArrayList(component2artifact.size());
			artifacts.addAll(component2artifact.values());
			return artifacts;
		}

        private Artifact getArtifact(ComponentInSetInfo comp) {
            Artifact artifact = (Artifact) component2artifact.get(comp);
            // The first request fixes the error code: 2760 when the component is available, 2794
            // when it is a missing placeholder.
            if (null == artifact) {
                artifact = new Artifact(comp.getComponentName(), comp.getComponentType());
                if (comp.isAvailable()) {
                    artifact.setErrorCode(2760);
                } else {
                    artifact.setErrorCode(2794);
                }
                component2artifact.put(comp, artifact);
            }
            return artifact;
        }
	}
}
