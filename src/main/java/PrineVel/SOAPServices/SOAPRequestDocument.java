package PrineVel.SOAPServices;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A SOAP request. The Header names the handler:
 * module, operation, optional suboperation, and the client;
 * the Body holds the payload.
 */
public class SOAPRequestDocument extends SOAPDocument {

    protected String mModule;
    protected String mOperation;
    protected String mSubOperation;
    protected boolean mProblem = false;
    protected String mFaultCode;
    protected String mFaultString;

    /** Server side: a received request; a malformed one is recorded as a problem. */
    public SOAPRequestDocument(String pXml) {
        init((null == pXml) ? null : new InputSource(new StringReader(pXml)));
    }

    /** Server side: a received request; the XML declaration names the encoding. */
    public SOAPRequestDocument(byte[] pXml) {
        init((null == pXml) ? null : new InputSource(new ByteArrayInputStream(pXml)));
    }

    /**
     * Client side: a new request for the handler module + operation, with an
     * empty Body (pContent, when not null, is copied into it); null names are left out.
     */
    public SOAPRequestDocument(String pModule, String pOperation, Node pContent, String pClientName, String pClientVersion) {
        mDocument = newEnvelope();
        mModule = pModule;
        mOperation = pOperation;
        Node lHeader = getHeaderNode();
        if (null != pModule) {
            appendElement(lHeader, SOAP_MODULE, pModule);
        }
        if (null != pOperation) {
            appendElement(lHeader, SOAP_OPERATION, pOperation);
        }
        Element lClient = appendElement(lHeader, SOAP_CLIENT, null);
        if (null != pClientName) {
            lClient.setAttribute(SOAP_NAME_ATTR, pClientName);
        }
        if (null != pClientVersion) {
            lClient.setAttribute(SOAP_VERSION_ATTR, pClientVersion);
        }
        if (null != pContent) {
            getBodyNode().appendChild(mDocument.importNode(pContent, true));
        }
    }

    private void init(InputSource pInput) {
        try {
            mDocument = parse(pInput);
        }
        catch (Exception lExcep) {
            mDocument = null;
            problem("Unparsable SOAP request: " + lExcep.getMessage());
            return;
        }
        Node lHeader = getHeaderNode();
        mModule = childText(lHeader, SOAP_MODULE);
        mOperation = childText(lHeader, SOAP_OPERATION);
        mSubOperation = childText(lHeader, SOAP_SUBOPERATION);
        if (null == mModule || null == mOperation) {
            problem("SOAP Header names no module and operation");
        }
    }

    private void problem(String pMessage) {
        mProblem = true;
        mFaultCode = "Client";
        mFaultString = "Incorrect input SOAP Request";
        mFaults.add(new CxSOAPFault(36501, "Incorrect input SOAP Request", pMessage));
    }

    /** True when the received request could not be read as a SOAP request. */
    public boolean anyProblem() {
        return mProblem;
    }

    public String getSOAPFaultCode() {
        return mFaultCode;
    }

    public String getFaultString() {
        return mFaultString;
    }

    /** module + operation + suboperation, absent parts left out. */
    public String getHandlerKey() {
        return ((null == mModule) ? "" : mModule) + ((null == mOperation) ? "" : mOperation)
            + ((null == mSubOperation) ? "" : mSubOperation);
    }

    /** Detaches the Body from the envelope; the detached node stays usable. */
    public void removeBodyNode() {
        Node lBody = getBodyNode();
        if (null != lBody) {
            lBody.getParentNode().removeChild(lBody);
        }
    }

    /** Installs pBody as the envelope's Body, after the Header. */
    public void setBody(Element pBody) {
        removeBodyNode();
        Node lHeader = getHeaderNode();
        getEnvelope().insertBefore(pBody, (null == lHeader) ? getEnvelope().getFirstChild() : lHeader.getNextSibling());
    }
}
