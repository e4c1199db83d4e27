package Model;

/**
 *  A node of an activity diagram. A block node owns a nested process
 *  whose parent is that node.
 */

public class ModelNode extends ModelActivityElement {

	private ModelProcess parent;

	/**
	 *     @param graphicsId   id of the node in its diagram
	 *     @param parent       process the node lies in
	 */
	public ModelNode(int graphicsId, ModelProcess parent) {
		super(graphicsId);
		this.parent = parent;
	}

	/**
	 *     Process the node lies in.
	 */
	public ModelProcess getParent() {
		return parent;
	}
}
