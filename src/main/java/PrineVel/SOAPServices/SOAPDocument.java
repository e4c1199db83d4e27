package PrineVel.SOAPServices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SOAP envelope held as one W3C DOM: SOAP-ENV:envelope with a
 * SOAP-ENV:Header and a SOAP-ENV:Body whose children are the payload.
 * Parsing keeps every text node; serializing adds no indentation and
 * writes pure ASCII, other characters as numeric character references.
 */
public abstract class SOAPDocument implements SOAPConstants {

    protected Document mDocument;
    protected List mFaults = new ArrayList();

    public Document getDocument() {
        return mDocument;
    }

    public Node getHeaderNode() {
        return child(getEnvelope(), "Header");
    }

    /** The SOAP-ENV:Body element itself (its parent is the envelope). */
    public Node getBodyNode() {
        return child(getEnvelope(), "Body");
    }

    /** CxSOAPFault entries describing what went wrong. */
    public List getFaults() {
        return mFaults;
    }

    public String getDOMString() throws IOException {
        return new String(getDOMByteArray(), StandardCharsets.US_ASCII);
    }

    /** The XML as US-ASCII bytes, the encoding its declaration names. */
    public byte[] getDOMByteArray() throws IOException {
        if (null == mDocument) {
            throw new IOException("No SOAP document");
        }
        try {
            // JDK identity Transformer, not PrineVel.dom.Document: that one is fixed
            // to UTF-8, this one writes US-ASCII with character references and no indent.
            Transformer lTransformer = TransformerFactory.newDefaultInstance().newTransformer();
            lTransformer.setOutputProperty(OutputKeys.ENCODING, "US-ASCII");
            lTransformer.setOutputProperty(OutputKeys.INDENT, "no");
            ByteArrayOutputStream lOut = new ByteArrayOutputStream();
            lTransformer.transform(new DOMSource(mDocument), new StreamResult(lOut));
            return lOut.toByteArray();
        }
        catch (Exception lExcep) {
            throw new IOException("Cannot serialize SOAP document: " + lExcep, lExcep);
        }
    }

    protected Element getEnvelope() {
        return (null == mDocument) ? null : mDocument.getDocumentElement();
    }

    /**
     * Parses a SOAP envelope (namespace-aware, no DTD, whitespace and comments
     * kept). The document element must have local name Envelope or envelope;
     * it is renamed SOAP-ENV:envelope. Throws when there is no envelope or Body.
     */
    protected static Document parse(InputSource pInput) throws Exception {
        if (null == pInput) {
            throw new IOException("No SOAP document");
        }
        DocumentBuilderFactory lFactory = DocumentBuilderFactory.newDefaultInstance();
        lFactory.setNamespaceAware(true);
        lFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        lFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder lBuilder = lFactory.newDocumentBuilder();
        lBuilder.setErrorHandler(new DefaultHandler()); // throws on fatal errors, prints nothing
        Document lDoc = lBuilder.parse(pInput);
        Element lEnvelope = lDoc.getDocumentElement();
        String lName = localName(lEnvelope);
        if (!"Envelope".equals(lName) && !"envelope".equals(lName)) {
            throw new IOException("Not a SOAP envelope: " + lEnvelope.getNodeName());
        }
        if (!SOAP_ENVELOPE.equals(lEnvelope.getNodeName()) || !SOAP_ENV_NS.equals(lEnvelope.getNamespaceURI())) {
            lEnvelope = (Element) lDoc.renameNode(lEnvelope, SOAP_ENV_NS, SOAP_ENVELOPE);
            lEnvelope.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + SOAP_ENV_PREFIX, SOAP_ENV_NS);
        }
        if (null == child(lEnvelope, "Body")) {
            throw new IOException("SOAP envelope without Body");
        }
        return lDoc;
    }

    /** A new document holding an envelope with an empty Header and Body. */
    protected static Document newEnvelope() {
        try {
            Document lDoc = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument();
            Element lEnvelope = lDoc.createElementNS(SOAP_ENV_NS, SOAP_ENVELOPE);
            lEnvelope.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + SOAP_ENV_PREFIX, SOAP_ENV_NS);
            lDoc.appendChild(lEnvelope);
            lEnvelope.appendChild(lDoc.createElementNS(SOAP_ENV_NS, SOAP_HEADER));
            lEnvelope.appendChild(lDoc.createElementNS(SOAP_ENV_NS, SOAP_BODY));
            return lDoc;
        }
        catch (Exception lExcep) {
            throw new IllegalStateException("Cannot create SOAP document", lExcep);
        }
    }

    /** The first child element of pParent with the given local name, or null. */
    protected static Element child(Node pParent, String pLocalName) {
        for (Node n = (null == pParent) ? null : pParent.getFirstChild(); null != n; n = n.getNextSibling()) {
            if (Node.ELEMENT_NODE == n.getNodeType() && pLocalName.equals(localName(n))) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The text of pParent's child element pLocalName, or null when absent. */
    protected static String childText(Node pParent, String pLocalName) {
        Element lChild = child(pParent, pLocalName);
        return (null == lChild) ? null : lChild.getTextContent();
    }

    /** Appends an unqualified element, with pText as its content when not null. */
    protected static Element appendElement(Node pParent, String pName, String pText) {
        Element lElement = pParent.getOwnerDocument().createElement(pName);
        if (null != pText) {
            lElement.appendChild(pParent.getOwnerDocument().createTextNode(pText));
        }
        pParent.appendChild(lElement);
        return lElement;
    }

    private static String localName(Node pNode) {
        return (null == pNode.getLocalName()) ? pNode.getNodeName() : pNode.getLocalName();
    }
}
