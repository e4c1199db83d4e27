package XMLProcessors;

/**
 * An XML processor for a repository document could not be created.
 */
public class XMLProcessorFactoryException extends Exception {

	public XMLProcessorFactoryException(String message) {
		super(message);
	}
}
