package Model;

/**
 *  A control-flow link: a regular transition with a guard condition,
 *  or an exception transition.
 */

public class Transition extends ModelLink {

	/**
	 *     @param graphicsId       id of the transition in its diagram
	 *     @param parent           process the transition lies in
	 *     @param linkType         ModelConstant.REGULAR_LINK or ModelConstant.EXCEPTION_LINK
	 *     @param target           node the transition leads to
	 *     @param guardCondition   Java boolean expression; null or blank means true
	 */
	public Transition(int graphicsId, ModelProcess parent, int linkType, 
		ModelNode target, String guardCondition) {
		super(graphicsId, parent, linkType, target, guardCondition);
	}
}
