package XMLProcessors.XMLReposEntities;

import Server.RepositoryServices.ReposNativeMapDefinition;
import Server.RepositoryServices.ReposProperty;

import XMLProcessors.XMLProcessorFactoryException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the DLM properties of a native map document (see
 * com.ibm.btools.entity.NativeMap.NativeMap) into the map's DLM: each
 * NativeMap/DLMInfo/Properties/Property becomes a ReposProperty of the DLM,
 * its Attributes in order (type 0, text values).
 */
public class XMLDLMPropertyProcessor extends DefaultHandler
{
	protected static final String DLM_INFO = "/NativeMap/DLMInfo";
	private static final String PROPERTY = DLM_INFO + "/Properties/Property";
	private static final String ATTRIBUTE = PROPERTY + "/Attributes/Attribute";

	protected final ReposNativeMapDefinition map;
	private final StringBuffer path = new StringBuffer();
	private final StringBuffer text = new StringBuffer();
	private ReposProperty property;
	private String attrName;
	private String attrValue;

	protected XMLDLMPropertyProcessor(ReposNativeMapDefinition map)
	{
		this.map = map;
	}

	/**
	 * @param map the map whose DLM receives the properties
	 */
	public static XMLDLMPropertyProcessor createInstance(ReposNativeMapDefinition map) throws XMLProcessorFactoryException
	{
		if (map == null)
			throw new XMLProcessorFactoryException("No native map definition to read the document into");
		return new XMLDLMPropertyProcessor(map);
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		path.append('/').append(localName);
		text.setLength(0);
		startElement(path.toString());
	}

	public void characters(char[] ch, int start, int length)
	{
		text.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		String value = text.toString().trim();
		text.setLength(0);
		endElement(path.toString(), value);
		path.setLength(path.length() - localName.length() - 1);
	}

	/** Handles the start of the element at this path, e.g. /NativeMap/DLMInfo */
	protected void startElement(String path) throws SAXException
	{
	}

	/**
	 * Handles the end of the element at this path
	 * @param value its text, trimmed (empty for an element with children)
	 */
	protected void endElement(String path, String value) throws SAXException
	{
		if (path.equals(PROPERTY + "/Name"))
			property = new ReposProperty(value);
		else if (path.equals(ATTRIBUTE + "/Name"))
			attrName = value;
		else if (path.equals(ATTRIBUTE + "/Value"))
			attrValue = value;
		else if (path.equals(ATTRIBUTE))
		{
			if (property == null || attrName == null)
				throw new SAXException("A property attribute needs a Name, after the property's Name");
			property.addAttribute(attrName, 0, attrValue);
			attrName = null;
			attrValue = null;
		}
		else if (path.equals(PROPERTY))
		{
			if (property == null)
				throw new SAXException("A property needs a Name");
			map.getDLM().updateProperty(property);
			property = null;
		}
	}
}
