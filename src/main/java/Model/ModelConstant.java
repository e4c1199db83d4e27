package Model;

/**
 *  Constants shared by the model and the code generators that read it.
 *
 *  Classes outside the model implement this interface as a marker too
 *  (a native map definition does); a constant added here must not take a
 *  name that such a class inherits from elsewhere and uses unqualified.
 */

public interface ModelConstant {

	/** Link type of a regular transition: its guard is evaluated as a branch. */
	public static final int REGULAR_LINK = 0;

	/** Link type of an exception transition: taken when the node's request fails. */
	public static final int EXCEPTION_LINK = 1;
}
