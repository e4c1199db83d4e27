package Model;

/**
 *  A process of an activity diagram: the diagram's top-level process,
 *  or the nested process of a block node.
 */

public class ModelProcess {

	private ModelNode parent;

	/**
	 *     @param parent   block node owning the process; null for a diagram's top-level process
	 */
	public ModelProcess(ModelNode parent) {
		this.parent = parent;
	}

	/**
	 *     Block node owning the process; null for a diagram's top-level process.
	 */
	public ModelNode getParent() {
		return parent;
	}
}
