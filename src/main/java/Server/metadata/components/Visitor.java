package Server.metadata.components;

import PrineVel.metadata.model.ComponentInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * Walks the subjects of a component transitively, processing each component
 * reached once; the initial component itself is not processed. Cycles end the walk.
 */
public abstract class Visitor {

	public void visit(ComponentInfo initial) {
		Set visited = new HashSet();
		visited.add(initial);
		LinkedList pending = new LinkedList();
		pending.add(initial);
		while (!pending.isEmpty()) {
			Iterator subjects = getSubjects((ComponentInfo) pending.removeFirst()).iterator();
			while (subjects.hasNext()) {
				ComponentInfo subject = (ComponentInfo) subjects.next();
				if (visited.add(subject)) {
					process(subject);
					pending.add(subject);
				}
			}
		}
	}

	public abstract void process(ComponentInfo component);

	/** @return the components one step on from the component */
	public abstract Set getSubjects(ComponentInfo component);
}
