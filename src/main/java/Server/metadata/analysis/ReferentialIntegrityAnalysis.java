package Server.metadata.analysis;

import PrineVel.metadata.model.ComponentKey;

import Server.metadata.components.ComponentSet;

import java.util.Map;
import java.util.TreeMap;

/**
 * The merge of a deployment's components (the increment) into the repository's:
 * the merged set, and the components available on both sides.
 */
public final class ReferentialIntegrityAnalysis {

	public static interface Manager {
		public ReferentialIntegrityAnalysis newAnalysis(ComponentSet repository, ComponentSet increment);
	}

	public static final Manager manager = new Manager() {
		public ReferentialIntegrityAnalysis newAnalysis(ComponentSet repository, ComponentSet increment) {
			return new ReferentialIntegrityAnalysis(repository, increment);
		}
	};

	private final ComponentSet incrementSet;
	private final Map duplicates = new TreeMap(ComponentKey.comparator);
	private final ComponentSet mergedSet;

	private ReferentialIntegrityAnalysis(ComponentSet repository, ComponentSet increment) {
		incrementSet = increment;
		mergedSet = repository.mergeAndCollectDuplicates(increment, duplicates);
	}

	/** @return a merged copy; the repository set is left as it was */
	public ComponentSet getMergedSet() {
		return mergedSet;
	}

	public ComponentSet getIncrementSet() {
		return incrementSet;
	}

	/** @return increment component (ComponentInSetInfo) to the repository's component of the same key */
	public Map getDuplicates() {
		return duplicates;
	}
}
