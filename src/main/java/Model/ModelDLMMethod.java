package Model;

/**
 *  One method of a DLM (the entry point of a native map), as the model
 *  of a code generator sees it.
 */

public class ModelDLMMethod {

	/**
	 *     @param name   name of the method
	 */
	public ModelDLMMethod(String name) {
	}
}
