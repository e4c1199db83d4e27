/*
 * Converts XmlObject trees to XML and back by reflection over their fields. Writing builds an
 * empty DOM, creates the root in toElement and lets writeFields recurse, each field becoming a
 * child element named after it; PrineVel's Document then writes the DOM to the Writer. Reading
 * parses into a DOM, checks the root name in fromElement, and lets readFields walk the child
 * elements, matching each to a field by name and creating missing objects or vector items with
 * their no-argument constructors. The namespace comes from getNamespace, which subclasses such as
 * NoNameSpaceXmlSerializer override, and the parser rejects any DOCTYPE.
 */
package com.ibm.btools.orion;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import PrineVel.dom.Document;
import PrineVel.dom.Element;
import PrineVel.dom.Namespace;

/**
 * Turns an XmlObject into an XML document (UTF-8) and back, by reflection over
 * its public fields (see XmlObject). Null fields, XmlEntity fields without a
 * value and empty vectors are left out. Reading matches child elements by local
 * name, ignores namespaces, comments, whitespace between elements and unknown
 * elements, and keeps the text of simple elements exactly.
 */
public class XmlSerializer {

    /** The namespace that this serializer declares on the root element. */
    public static final String NAMESPACE = "urn:interchange:entity";

    public XmlSerializer() {
    }

    /** The namespace of the written elements, null for none. */
    protected String getNamespace() {
        // A non-null namespace makes createElement use createElementNS with this URI for every
        // element, not only for the root.
        return NAMESPACE;
    }

    /** Writes obj as one unindented document. */
    public void serialize(XmlObject obj, Writer writer) {
        try {
            write(obj, writer, false);
        } catch (IOException e) {
            // The IOException is wrapped in the unchecked SerializationException, so this overload
            // declares no checked exception, while the OutputStream overload passes IOException
            // on.
            throw new SerializationException("Cannot write " + obj.getXmlName() + ": " + e.getMessage(), e);
        }
    }

    /** Writes obj as one indented document in UTF-8, for a file. */
    public void serialize(XmlObject obj, OutputStream os) throws IOException {
        // The encoding is UTF-8 whatever the platform default, and the wrapping writer is not
        // closed here, so the caller's stream stays open.
        write(obj, new OutputStreamWriter(os, StandardCharsets.UTF_8), true);
    }

    /** Fills obj from the document read from in. */
    public void deserialize(InputStream in, XmlObject obj) {
        deserialize(new InputSource(in), obj);
    }

    /** Fills obj from the document read from in, whatever encoding its XML header names. */
    public void deserialize(Reader in, XmlObject obj) {
        deserialize(new InputSource(in), obj);
    }

    private void deserialize(InputSource in, XmlObject obj) {
        org.w3c.dom.Document dom;
        try {
            // Parse and I/O failures both become SerializationException, naming the expected root
            // element.
            dom = newBuilder().parse(in);
        } catch (SAXException e) {
            throw new SerializationException("Malformed XML for " + obj.getXmlName() + ": " + e.getMessage(), e);
        } catch (IOException e) {
            throw new SerializationException("Malformed XML for " + obj.getXmlName() + ": " + e.getMessage(), e);
        }
        // The root name is checked against obj, so a NativeMap2 expects a NativeMap element
        // because it overrides getXmlName.
        fromElement(dom.getDocumentElement(), obj);
    }

    /** The element for obj in dom, not yet appended; it declares this serializer's namespace. */
    public org.w3c.dom.Element toElement(org.w3c.dom.Document dom, XmlObject obj) {
        org.w3c.dom.Element e = createElement(dom, obj.getXmlName());
        if (getNamespace() != null) {
            // The namespace is declared only on the root; the children get the same URI through
            // createElementNS and need no declaration of their own.
            new Element(e).addNamespaceDeclaration(new Namespace(null, getNamespace()));
        }
        writeFields(e, obj);
        return e;
    }

    /** Fills obj from e, which must carry obj's element name. */
    public void fromElement(org.w3c.dom.Element e, XmlObject obj) {
        // A missing element gives the name null, so the comparison fails and the message reads
        // "found null".
        String name = (e == null) ? null : new Element(e).getName();
        if (!obj.getXmlName().equals(name)) {
            throw new SerializationException("Expected element " + obj.getXmlName() + ", found " + name, null);
        }
        readFields(e, obj);
    }

    private void write(XmlObject obj, Writer writer, boolean indent) throws IOException {
        org.w3c.dom.Document dom = newBuilder().newDocument();
        dom.appendChild(toElement(dom, obj));
        new Document(dom).serialize(writer, indent);
    }

    private org.w3c.dom.Element createElement(org.w3c.dom.Document dom, String name) {
        String uri = getNamespace();
        return (uri == null) ? dom.createElement(name) : dom.createElementNS(uri, name);
    }

    private void writeFields(org.w3c.dom.Element e, XmlObject obj) {
        if (obj instanceof XmlEntity) {
            String value = ((XmlEntity) obj).getValue();
            // A null value gives an empty element, which happens only for a root or a vector item,
            // because null-valued entity fields are skipped in the loop below.
            if (value != null) {
                e.appendChild(e.getOwnerDocument().createTextNode(value));
            }
            return;
        }
        for (Iterator i = fields(obj.getClass()).iterator(); i.hasNext();) {
            Field f = (Field) i.next();
            Object value = get(f, obj);
            if (value instanceof XmlObjectVector) {
                // Each item becomes a sibling element named after the field, so an option vector
                // with two items writes two option elements, and an empty vector writes none.
                for (Object item : (XmlObjectVector) value) {
                    appendChild(e, f.getName(), (XmlObject) item);
                }
            } else if (value != null && !(value instanceof XmlEntity && ((XmlEntity) value).getValue() == null)) {
                appendChild(e, f.getName(), (XmlObject) value);
            }
        }
    }

    private void appendChild(org.w3c.dom.Element parent, String name, XmlObject obj) {
        // Null vector items are skipped rather than written as empty elements.
        if (obj == null) {
            return;
        }
        org.w3c.dom.Element child = createElement(parent.getOwnerDocument(), name);
        parent.appendChild(child);
        writeFields(child, obj);
    }

    private void readFields(org.w3c.dom.Element e, XmlObject obj) {
        // An entity takes the joined text of the element, and any nested elements are ignored.
        if (obj instanceof XmlEntity) {
            ((XmlEntity) obj).setValue(text(e));
            return;
        }
        List fields = fields(obj.getClass());
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Text, comments and whitespace between child elements of a compound object are
            // skipped here.
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            org.w3c.dom.Element child = (org.w3c.dom.Element) n;
            Field f = find(fields, new Element(child).getName());
            // An element that matches no field is ignored without an error.
            if (f == null) {
                continue;
            }
            Object value = get(f, obj);
            // The field's declared type decides this, so a vector field left null by its entity is
            // an error rather than something created here.
            if (XmlObjectVector.class.isAssignableFrom(f.getType())) {
                if (value == null) {
                    throw new SerializationException(obj.getClass().getName() + " did not create its vector " + f.getName(), null);
                }
                // Each repeated element appends a new item, and the vector is not cleared first,
                // so reading into an object that already holds items adds to them.
                XmlObject item = (XmlObject) newInstance(((XmlObjectVector) value).getItemClass());
                readFields(child, item);
                ((XmlObjectVector) value).add(item);
            } else {
                if (value == null) {
                    // A null field such as NativeMap2.ConfigurationState is created from its
                    // declared type; when the same element comes twice, the second read goes into
                    // the same object, so an entity ends with the later text.
                    value = newInstance(f.getType());
                    set(f, obj, value);
                }
                readFields(child, (XmlObject) value);
            }
        }
    }

    private static String text(org.w3c.dom.Element e) {
        StringBuilder sb = new StringBuilder();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Text and CDATA are joined in order and not trimmed, so "a<![CDATA[b]]>c" gives "abc"
            // and "a<!--x-->b" gives "ab".
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(n.getNodeValue());
            }
        }
        return sb.toString();
    }

    /**
     * The public instance fields of type XmlObject or XmlObjectVector, superclass
     * fields first. Within a class they come in getDeclaredFields order, which
     * HotSpot gives in declaration order (the JDK does not promise it).
     */
    private static List fields(Class c) {
        List result = new ArrayList();
        // The recursion climbs up to Object and puts superclass fields first, so artifact lists
        // the fields it inherits from component before artifactName.
        if (c.getSuperclass() != null) {
            result.addAll(fields(c.getSuperclass()));
        }
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            // Static, non-public and other-typed fields, such as String, play no part in writing
            // or reading.
            if (Modifier.isPublic(m) && !Modifier.isStatic(m)
                && (XmlObject.class.isAssignableFrom(f.getType()) || XmlObjectVector.class.isAssignableFrom(f.getType()))) {
                result.add(f);
            }
        }
        return result;
    }

    private static Field find(List fields, String name) {
        for (Iterator i = fields.iterator(); i.hasNext();) {
            Field f = (Field) i.next();
            // The first match wins, so when a superclass and a subclass declare the same field
            // name, the superclass field is the one read.
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    private static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new SerializationException("Cannot read field " + f.getName(), e);
        }
    }

    private static void set(Field f, Object obj, Object value) {
        try {
            f.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new SerializationException("Cannot set field " + f.getName(), e);
        }
    }

    private static Object newInstance(Class c) {
        try {
            // Item and field classes need a no-argument constructor, which is why the nested
            // entity classes are public static.
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new SerializationException("Cannot create " + c.getName(), e);
        }
    }

    private static DocumentBuilder newBuilder() {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // A new factory is made on each call, and namespace awareness gives the local names
            // that element matching relies on.
            f.setNamespaceAware(true);
            // A document with a DOCTYPE fails to parse and surfaces as the SerializationException
            // in deserialize.
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder b = f.newDocumentBuilder();
            // DefaultHandler ignores warnings and recoverable errors and throws on fatal errors,
            // so malformed XML still fails without the parser printing to the console.
            b.setErrorHandler(new DefaultHandler());
            return b;
        } catch (ParserConfigurationException e) {
            throw new SerializationException("No XML parser: " + e.getMessage(), e);
        }
    }
}
