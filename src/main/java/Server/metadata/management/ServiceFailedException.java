package Server.metadata.management;

/**
 * Used to indicate failure in RequestProcessor.dispatch(). 
 */
class ServiceFailedException extends RuntimeException {

	/**
	 * Carries no message, so the report must be filled before throwing.
	 */
	private static final String copyright =
		"(C) Copyright Example Vendor 1997, 2003.";
	
}
