package PrineVel.dom;

/**
 * An element of a PrineVel.dom.Document, wrapping the W3C DOM element.
 */
public class Element {

    private static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";

    private final org.w3c.dom.Element m_elem;

    public Element(org.w3c.dom.Element elem) {
        m_elem = elem;
    }

    /** The namespace URI, "" when the element has none. */
    public String getURI() {
        String uri = m_elem.getNamespaceURI();
        return (uri == null) ? "" : uri;
    }

    /** The local name; the tag name when the DOM was built without namespaces. */
    public String getName() {
        String name = m_elem.getLocalName();
        return (name == null) ? m_elem.getTagName() : name;
    }

    /** Declares ns on this element; does nothing for null. */
    public void addNamespaceDeclaration(Namespace ns) {
        if (ns == null || ns.getURI() == null) {
            return;
        }
        String prefix = ns.getPrefix();
        String attr = (prefix == null || prefix.length() == 0) ? "xmlns" : "xmlns:" + prefix;
        m_elem.setAttributeNS(XMLNS_URI, attr, ns.getURI());
    }
}
