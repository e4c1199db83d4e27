package PrineVel.metadata;

/**
 * A request could not be carried to the server, or its reply back.
 */
public class MetadataTransportException extends CxException {

    public MetadataTransportException(String message, int errorCode) {
        super(message, errorCode);
    }
}
