package PrineVel.SOAPServices;

import org.w3c.dom.Node;

/**
 * A server-side handler of one kind of SOAP request, registered with the
 * router under module + operation + sub-operation.
 */
public interface CxSOAPHandler {

    String getModule();

    String getOperation();

    /** The sub-operation of the key, or null when there is none. */
    String getSubOperation();

    /**
     * @param request  the request's SOAP-ENV:Body, payload as its children
     * @param response the empty SOAP-ENV:Body of the reply, to be filled
     */
    void handleSOAPRequest(Node request, Node response);
}
