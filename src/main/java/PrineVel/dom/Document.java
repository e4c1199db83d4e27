/*
 * Wraps a W3C DOM document so callers can fetch or create its root as an Element and write the
 * whole tree as UTF-8 XML through the Apache XMLSerializer. The root wrapper is built once and
 * cached in m_root, which both getRootElement and createRootElement consult, and the width from
 * setLineWidth only takes effect on indented output.
 */
package PrineVel.dom;

import java.io.IOException;
import java.io.Writer;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

public class Document {
    private static final String copyright = "(C) Copyright Example Org 1997, 2003.";

    public static final int DEFAULT_INDENT = 2;

    private final org.w3c.dom.Document m_doc;
    private Element m_root;

    /**
     * Zero until setLineWidth is called; passed to OutputFormat only when indenting.
     */
    private int m_lineWidth;

    public Document(org.w3c.dom.Document doc) {
        m_doc = doc;
    }


    /**
     * Wraps the DOM document element on the first call and returns the cached wrapper after that;
     * returns null while the document has no root.
     */
    public Element getRootElement() {
        if (m_root == null) {
            org.w3c.dom.Element rootElem = m_doc.getDocumentElement();
            if (rootElem != null) {
                m_root = new Element(rootElem);
            }
        }
        return m_root;
    }


    public Element getRootElement(String rootURI, String rootName) throws DOMException {
        Element e = getRootElement();
        // rootURI and rootName must be non-null since equals is called on them; both the namespace
        // URI and the local name must match.
        if (e == null || !(rootURI.equals(e.getURI()) && rootName.equals(e.getName()))) {
            throw new DOMException("Invalid document root");
        }
        return e;
    }


    public Element createRootElement(String name, Namespace ns) {
        if (m_root == null) {
            String uri = (ns == null) ? null : ns.getURI();
            org.w3c.dom.Element ele = (uri == null) ? m_doc.createElement(name) : m_doc.createElementNS(uri, ns.getQualifiedName(name));
            m_doc.appendChild(ele);
            m_root = new Element(ele);
            m_root.addNamespaceDeclaration(ns);
        }
        return m_root;
    }


    public void setLineWidth(int l) {
        m_lineWidth = l;
    }


    public void serialize(Writer writer, boolean indent) throws IOException {
        serialize(writer, indent, DEFAULT_INDENT);
    }


    public void serialize(Writer writer, boolean indent, int indentNumber) throws IOException {
        OutputFormat of = new OutputFormat(m_doc, "UTF-8", indent);

        if (indent) {
            of.setIndent(indentNumber);
            of.setLineWidth(m_lineWidth);
        }

        XMLSerializer s = new XMLSerializer(writer, of);
        s.serialize(m_doc.getDocumentElement());
        writer.flush();
    }

}
