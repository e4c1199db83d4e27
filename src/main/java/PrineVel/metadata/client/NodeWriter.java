package PrineVel.metadata.client;

import com.ibm.btools.orion.NoNameSpaceXmlSerializer;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlSerializer;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Appends XML to a node of a SOAP document: bound objects (by the XmlSerializer
 * rules, without namespace) and plain elements.
 */
public class NodeWriter {

    private final XmlSerializer m_serializer = new NoNameSpaceXmlSerializer();

    public NodeWriter() {
    }

    /**
     * Appends the element of obj to parent, and with separator one "\n" text
     * node after it, so that a reader finds the next element two nodes on.
     * The element is built directly in parent's document: w is not written.
     */
    public void write(Node parent, XmlObject obj, Writer w, boolean separator) throws IOException {
        parent.appendChild(m_serializer.toElement(parent.getOwnerDocument(), obj));
        if (separator) {
            parent.appendChild(parent.getOwnerDocument().createTextNode("\n"));
        }
    }

    /** Appends a new empty element to parent and returns it. */
    public Element createElement(Node parent, String name) {
        Element e = parent.getOwnerDocument().createElement(name);
        parent.appendChild(e);
        return e;
    }

    /** Appends a new element holding text to parent and returns it. */
    public Element createElement(Node parent, String name, String text) {
        Element e = createElement(parent, name);
        e.appendChild(parent.getOwnerDocument().createTextNode(text));
        return e;
    }

    /** Sets the attribute; a null value sets nothing. */
    public void setAttribute(Element e, String name, String value) {
        if (value != null) {
            e.setAttribute(name, value);
        }
    }
}
