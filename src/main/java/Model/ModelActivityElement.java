package Model;

/**
 *  An element of an activity diagram, such as a node or a link,
 *  known to its diagram by an integer graphics id.
 */

public abstract class ModelActivityElement {

	private int graphicsId;

	protected ModelActivityElement(int graphicsId) {
		this.graphicsId = graphicsId;
	}

	public int getGraphicsId() {
		return graphicsId;
	}
}
