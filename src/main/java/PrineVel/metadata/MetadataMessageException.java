package PrineVel.metadata;

/**
 * The server answered, but the request or its reply could not be processed.
 */
public class MetadataMessageException extends CxException {

    public MetadataMessageException(String message, int errorCode) {
        super(message, errorCode);
    }
}
