package Model;

/**
 *  A link of an activity diagram, leading to a target node.
 */

public abstract class ModelLink extends ModelActivityElement {

	private ModelProcess parent;
	private int          linkType;
	private ModelNode    target;
	private String       guardCondition;

	/**
	 *     @param graphicsId       id of the link in its diagram
	 *     @param parent           process the link lies in
	 *     @param linkType         ModelConstant.REGULAR_LINK or ModelConstant.EXCEPTION_LINK
	 *     @param target           node the link leads to
	 *     @param guardCondition   Java boolean expression; null or blank means true
	 */
	protected ModelLink(int graphicsId, ModelProcess parent, int linkType, 
		ModelNode target, String guardCondition) {
		super(graphicsId);
		this.parent = parent;
		this.linkType = linkType;
		this.target = target;
		this.guardCondition = guardCondition;
	}

	public ModelProcess getParent() {
		return parent;
	}

	public int getLinkType() {
		return linkType;
	}

	public ModelNode getTarget() {
		return target;
	}

	public String getGuardCondition() {
		return guardCondition;
	}
}
