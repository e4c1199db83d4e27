package PrineVel.SOAPServices;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A SOAP fault response: the Body holds only a SOAP-ENV:Fault with
 * faultcode, faultstring and a detail of CxSOAPFault entries, in that
 * order whichever of addFaultCode and addFaultDetail is called first.
 */
public class SOAPFaultResponseDocument extends SOAPResponseDocument {

    /** A fresh fault document, when no request DOM is at hand. */
    public SOAPFaultResponseDocument(String pServerName, String pServerVersion) {
        this(newEnvelope(), pServerName, pServerVersion);
    }

    /** A fault on the request's DOM: the Body's content is replaced by the Fault. */
    public SOAPFaultResponseDocument(Document pDoc, String pServerName, String pServerVersion) {
        super(pDoc, pServerName, pServerVersion);
        Node lBody = getBodyNode();
        while (null != lBody.getFirstChild()) {
            lBody.removeChild(lBody.getFirstChild());
        }
        lBody.appendChild(mDocument.createElementNS(SOAP_ENV_NS, SOAP_FAULT));
    }

    /** Sets faultcode (given with or without a prefix, written SOAP-ENV:code) and faultstring. */
    public void addFaultCode(String pCode, String pFaultString) {
        Element lFault = getFaultNode();
        Element lDetail = child(lFault, SOAP_DETAIL);
        for (Node n = lFault.getFirstChild(), lNext; null != n; n = lNext) {
            lNext = n.getNextSibling();
            if (n != lDetail) {
                lFault.removeChild(n);
            }
        }
        String lCode = (null == pCode) ? "Server" : pCode.substring(pCode.indexOf(':') + 1);
        lFault.insertBefore(appendElement(lFault, SOAP_FAULTCODE, SOAP_ENV_PREFIX + ":" + lCode), lDetail);
        lFault.insertBefore(appendElement(lFault, SOAP_FAULTSTRING, (null == pFaultString) ? "" : pFaultString), lDetail);
    }

    /** Appends one CxSOAPFault entry to the Fault's detail. */
    public void addFaultDetail(String pErrorNumber, String pErrorName, String pErrorMsg) {
        Element lDetail = child(getFaultNode(), SOAP_DETAIL);
        if (null == lDetail) {
            lDetail = appendElement(getFaultNode(), SOAP_DETAIL, null);
        }
        Element lEntry = appendElement(lDetail, SOAP_CXFAULT, null);
        appendElement(lEntry, SOAP_ERROR_NUMBER, (null == pErrorNumber) ? "" : pErrorNumber);
        appendElement(lEntry, SOAP_ERROR_NAME, (null == pErrorName) ? "" : pErrorName);
        appendElement(lEntry, SOAP_ERROR_MSG, (null == pErrorMsg) ? "" : pErrorMsg);
    }

    /** Appends each CxSOAPFault of pFaults to the Fault's detail. */
    public void addFaultDetail(List pFaults) {
        for (int i = 0; null != pFaults && i < pFaults.size(); i++) {
            CxSOAPFault lFault = (CxSOAPFault) pFaults.get(i);
            addFaultDetail(Integer.toString(lFault.getErrorNumber()), lFault.getErrorName(), lFault.getErrorMsg());
        }
    }
}
