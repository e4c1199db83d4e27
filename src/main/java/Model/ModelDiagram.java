package Model;

import java.util.Hashtable;

/**
 *  The activity diagram of one method: a top-level process, the
 *  method-level user declarations, and its elements by graphics id.
 */

public class ModelDiagram {

	// Top-level process of the diagram
	ModelProcess implementation;

	private String    declarationBlock;
	private Hashtable elements = new Hashtable();   // Integer graphics id -> ModelActivityElement
	private Hashtable uids     = new Hashtable();   // Integer graphics id -> String UID

	/**
	 *     @param implementation     top-level process of the diagram
	 *     @param declarationBlock   user declarations at the method level, or null
	 */
	public ModelDiagram(ModelProcess implementation, String declarationBlock) {
		this.implementation = implementation;
		this.declarationBlock = declarationBlock;
	}

	public ModelProcess getImplementation() {
		return implementation;
	}

	public String getDeclarationBlock() {
		return declarationBlock;
	}

	/**
	 *     Add an element to the diagram under its graphics id.
	 *
	 *     @param element   node or link of the diagram
	 *     @param uid       unique id of the element; it must not contain a '.'
	 *                      since it ends a gencode marker
	 */
	public void addElement(ModelActivityElement element, String uid) {
		Integer id = Integer.valueOf(element.getGraphicsId());
		elements.put(id, element);
		uids.put(id, uid);
	}

	/**
	 *     Get the element with the given graphics id, or null if there is none.
	 */
	public ModelActivityElement getModelActivityElement(int graphicsId) {
		return (ModelActivityElement) elements.get(Integer.valueOf(graphicsId));
	}

	/**
	 *     Get the UID of the element with the given graphics id.
	 *
	 *     @exception Exception   if the diagram has no such element
	 */
	public String getUidFromGraphicsId(int graphicsId) throws Exception {
		String uid = (String) uids.get(Integer.valueOf(graphicsId));
		if (uid == null)
			throw new Exception("No element with graphics id " + graphicsId);
		return uid;
	}
}
