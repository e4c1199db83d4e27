package Server.metadata;

import PrineVel.SOAPServices.CxSOAPHandler;

import java.util.Locale;

import org.w3c.dom.Node;

/**
 * Answers ServerLocale/getServerLocale with the server's default locale
 * (e.g. "en_US") as the response body's text.
 */
public class ServerLocaleSOAPHandler implements CxSOAPHandler {

    public String getModule() {
        return "ServerLocale";
    }

    public String getOperation() {
        return "getServerLocale";
    }

    public String getSubOperation() {
        return null;
    }

    public void handleSOAPRequest(Node request, Node response) {
        response.appendChild(response.getOwnerDocument().createTextNode(Locale.getDefault().toString()));
    }
}
