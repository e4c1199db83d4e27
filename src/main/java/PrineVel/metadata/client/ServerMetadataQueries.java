package PrineVel.metadata.client;

import PrineVel.metadata.MetadataMessageException;
import PrineVel.metadata.MetadataTransportException;

/**
 * Questions about the server itself.
 */
public interface ServerMetadataQueries {

    /** The answers of getServerMode(). */
    String SERVER_MODE_DESIGN = "design";
    String SERVER_MODE_PRODUCTION = "production";

    /** SERVER_MODE_DESIGN or SERVER_MODE_PRODUCTION. */
    String getServerMode() throws MetadataTransportException, MetadataMessageException;

    /** The server's default locale, e.g. "en_US". */
    String getServerLocale() throws MetadataTransportException, MetadataMessageException;
}
