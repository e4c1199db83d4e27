package PrineVel.xbom;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
* A business object definition: the type name and the ordered attributes,
* read from the definition's XML schema. The schema is the plainest XSD
* (namespace prefixes and the namespace itself are not checked):
* <pre>
* &lt;schema xmlns="http://www.w3.org/2001/XMLSchema" version="1.0.0"&gt;
*   &lt;complexType name="Customer"&gt;
*     &lt;sequence&gt;
*       &lt;element name="CustomerId" type="String"/&gt;
*       &lt;element name="Address" type="Address" maxOccurs="unbounded"/&gt;
*     &lt;/sequence&gt;
*   &lt;/complexType&gt;
* &lt;/schema&gt;
* </pre>
* One complexType, named as the business object type; its sequence holds one
* element per attribute, whose type is a simple type (BusObjSpecAttribute.SIMPLE_TYPES)
* or another business object type; maxOccurs other than 1 means multiple
* cardinality. The schema's version attribute (default 1.0.0) is the
* definition's version.
*/
public class BusObjSpecDefinition
{
	private final String name;
	private final String version;
	private final List attributes;

	public BusObjSpecDefinition(String name, String version, List attributes)
	{
		this.name = name;
		this.version = version;
		// The list is copied and wrapped, so later changes to the caller's list never reach the
		// definition, and getters cannot change it.
		this.attributes = Collections.unmodifiableList(new ArrayList(attributes));
	}

	/**
	* Reads a definition from its schema text
	* @exception IllegalArgumentException when the text is no such schema; the message says why
	*/
	public static BusObjSpecDefinition parse(String schema)
	{
		Element root;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace-aware parsing gives local names without prefix, so xsd:complexType matches
			// complexType.
			factory.setNamespaceAware(true);
			// A schema with a DOCTYPE fails to parse, so no DTD or external entity is ever read.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// DefaultHandler keeps the parser from printing errors. Recoverable errors are
			// ignored; fatal ones still throw and become IllegalArgumentException.
			builder.setErrorHandler(new DefaultHandler());
			root = builder.parse(new InputSource(new StringReader(schema))).getDocumentElement();
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Malformed schema: " + e.getMessage(), e);
		}
		if (!"schema".equals(localName(root)))
			throw new IllegalArgumentException("The root element is not schema");
		// Only direct children of the root count; a complexType nested deeper is not seen.
		List types = children(root, "complexType");
		if (types.size() != 1)
			throw new IllegalArgumentException("The schema must hold exactly one complexType");
		Element type = (Element) types.get(0);
		String name = type.getAttribute("name");
		if (name.length() == 0)
			throw new IllegalArgumentException("The complexType has no name");
		List attributes = new ArrayList();
		// Several sequences are allowed, and attributes keep document order across them. A
		// complexType without a sequence has no attributes.
		List sequences = children(type, "sequence");
		for (int i = 0; i < sequences.size(); i++)
		{
			List elements = children((Element) sequences.get(i), "element");
			for (int j = 0; j < elements.size(); j++)
			{
				Element e = (Element) elements.get(j);
				String attrName = e.getAttribute("name");
				String attrType = e.getAttribute("type");
				if (attrName.length() == 0 || attrType.length() == 0)
					throw new IllegalArgumentException("An element of " + name + " lacks its name or type");
				String maxOccurs = e.getAttribute("maxOccurs");
				// The type's prefix is dropped: "xsd:string" becomes "string". A missing maxOccurs
				// or "1" means single; "unbounded" or "2" means multiple.
				attributes.add(new BusObjSpecAttribute(attrName, attrType.substring(attrType.indexOf(':') + 1),
					maxOccurs.length() > 0 && !"1".equals(maxOccurs)));
			}
		}
		String version = root.getAttribute("version");
		return new BusObjSpecDefinition(name, version.length() == 0 ? "1.0.0" : version, attributes);
	}

	private static String localName(Node n)
	{
		// Nodes built without namespace support have no local name, so the node name is used
		// instead.
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	private static List children(Element parent, String localName)
	{
		List result = new ArrayList();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(localName(n)))
				result.add(n);
		return result;
	}

	public String getName()
	{
		return name;
	}

	public String getVersion()
	{
		return version;
	}

	public int getAttrCount()
	{
		return attributes.size();
	}

	public BusObjSpecAttribute getAttrDesc(int index)
	{
		return (BusObjSpecAttribute) attributes.get(index);
	}

	/** @return the position of the attribute, -1 if the definition has none of this name */
	public int getAttrIndex(String attrName)
	{
		// Linear search; if names repeat, the first match wins.
		for (int i = 0; i < attributes.size(); i++)
			if (getAttrDesc(i).getName().equals(attrName))
				return i;
		return -1;
	}
}
