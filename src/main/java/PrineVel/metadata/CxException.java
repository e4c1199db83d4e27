package PrineVel.metadata;

/**
 * Base of the metadata client's exceptions: a message with its error code.
 */
public class CxException extends Exception {

    private final int errorCode;

    public CxException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
