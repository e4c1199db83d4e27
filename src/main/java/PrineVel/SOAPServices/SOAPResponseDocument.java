package PrineVel.SOAPServices;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A SOAP response. The Header names the server; the Body holds the
 * handler's output, or a SOAP-ENV:Fault for an error response.
 */
public class SOAPResponseDocument extends SOAPDocument {

    /**
     * Server side: the request's DOM, its Body already replaced by the
     * handler's output; only the Header is rewritten, to name the server.
     */
    public SOAPResponseDocument(Document pDoc, String pServerName, String pServerVersion) {
        mDocument = pDoc;
        Node lHeader = getHeaderNode();
        if (null == lHeader) {
            lHeader = getEnvelope().insertBefore(mDocument.createElementNS(SOAP_ENV_NS, SOAP_HEADER), getEnvelope().getFirstChild());
        }
        while (null != lHeader.getFirstChild()) {
            lHeader.removeChild(lHeader.getFirstChild());
        }
        Element lServer = appendElement(lHeader, SOAP_SERVER, null);
        lServer.setAttribute(SOAP_NAME_ATTR, (null == pServerName) ? "" : pServerName);
        lServer.setAttribute(SOAP_VERSION_ATTR, (null == pServerVersion) ? "" : pServerVersion);
    }

    /**
     * Client side: parses the server's reply (the same way whatever pClient
     * says); throws when it is not a SOAP envelope with a Body.
     */
    public SOAPResponseDocument(String pXml, boolean pClient) throws Exception {
        mDocument = parse((null == pXml) ? null : new InputSource(new StringReader(pXml)));
    }

    protected Element getFaultNode() {
        return child(getBodyNode(), "Fault");
    }

    /** True when the Body holds a SOAP-ENV:Fault. */
    public boolean isErrorResponse() {
        return null != getFaultNode();
    }

    /**
     * The CxSOAPFault entries of the Fault's detail, in document order; one made
     * of faultcode and faultstring (number 0) when the detail has none.
     */
    public List getFaults() {
        List lFaults = new ArrayList();
        Element lFault = getFaultNode();
        if (null == lFault) {
            return lFaults;
        }
        Element lDetail = child(lFault, SOAP_DETAIL);
        for (Node n = (null == lDetail) ? null : lDetail.getFirstChild(); null != n; n = n.getNextSibling()) {
            if (Node.ELEMENT_NODE == n.getNodeType()) {
                int lNumber = 0;
                try {
                    lNumber = Integer.parseInt(childText(n, SOAP_ERROR_NUMBER).trim());
                }
                catch (RuntimeException lExcep) {
                    // no or no numeric error number: left 0
                }
                lFaults.add(new CxSOAPFault(lNumber, childText(n, SOAP_ERROR_NAME), childText(n, SOAP_ERROR_MSG)));
            }
        }
        if (lFaults.isEmpty()) {
            lFaults.add(new CxSOAPFault(0, childText(lFault, SOAP_FAULTCODE), childText(lFault, SOAP_FAULTSTRING)));
        }
        return lFaults;
    }
}
