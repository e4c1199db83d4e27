/*
 * Implements CxSOAPHandler directly and names its own module and operation. Each request builds a
 * new RequestProcessor over the request and response nodes and dispatches it, and the handler
 * keeps no fields.
 */
package Server.metadata;

import PrineVel.SOAPServices.CxSOAPHandler;

import Server.metadata.management.RequestProcessor;

import org.w3c.dom.Node;

/**
 * Answers ReposQuery/deploy (deploy, validate and upgrade packages) through a RequestProcessor.
 */
public class DeploySOAPHandler implements CxSOAPHandler {

    public String getModule() {
        return "ReposQuery";
    }

    public String getOperation() {
        return "deploy";
    }

    public String getSubOperation() {
        return null;
    }

    public void handleSOAPRequest(Node request, Node response) {
        new RequestProcessor(request, response).dispatch();
    }
}
