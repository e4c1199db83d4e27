/*
 * Appends one of two ServerMetadataQueries constants as a text node, and does not read the
 * request.
 */
package Server.metadata;

import PrineVel.EngineGlobals;
import PrineVel.SOAPServices.CxSOAPHandler;
import PrineVel.metadata.client.ServerMetadataQueries;

import org.w3c.dom.Node;

/**
 * Answers ServerMode/getServerMode with "design" or "production" as the
 * response body's text.
 */
public class ServerModeSOAPHandler implements CxSOAPHandler {

    public String getModule() {
        return "ServerMode";
    }

    public String getOperation() {
        return "getServerMode";
    }

    public String getSubOperation() {
        return null;
    }

    public void handleSOAPRequest(Node request, Node response) {
        // The mode is asked of the engine on every request and is not cached in this handler.
        String mode = EngineGlobals.getEngine().isDesignMode()
            ? ServerMetadataQueries.SERVER_MODE_DESIGN : ServerMetadataQueries.SERVER_MODE_PRODUCTION;
        response.appendChild(response.getOwnerDocument().createTextNode(mode));
    }
}
