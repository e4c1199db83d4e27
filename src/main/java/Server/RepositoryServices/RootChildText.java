package Server.RepositoryServices;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the text of the first child element of a document's root with the
 * given local name, e.g. the name or version of a document kept as text.
 */
class RootChildText extends DefaultHandler
{
	private final String childName;
	private int depth;
	private StringBuffer text;
	private String value;

	private RootChildText(String childName)
	{
		this.childName = childName;
	}

	/**
	 * @return the trimmed text of the child, null if the root has no such child
	 * @exception SAXException when the document is not well-formed XML
	 */
	static String read(String doc, String childName) throws SAXException, IOException
	{
		RootChildText handler = new RootChildText(childName);
		RepositoryEntity.parseRepositoryDocument(RepositoryEntity.getReposInputStream(doc, false), handler);
		return handler.value;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		depth++;
		if (depth == 2 && value == null && text == null && childName.equals(localName))
			text = new StringBuffer();
	}

	public void characters(char[] ch, int start, int length)
	{
		if (text != null)
			text.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName)
	{
		if (depth == 2 && text != null)
		{
			value = text.toString().trim();
			text = null;
		}
		depth--;
	}
}
