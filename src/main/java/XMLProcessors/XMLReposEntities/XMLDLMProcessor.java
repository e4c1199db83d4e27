package XMLProcessors.XMLReposEntities;

import PrineVel.Exceptions.RepositoryException;

import Server.RepositoryServices.ReposDLM;
import Server.RepositoryServices.ReposDLMMethod;
import Server.RepositoryServices.ReposNativeMapDefinition;

import XMLProcessors.XMLProcessorFactoryException;

import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * Reads a native map document (see com.ibm.btools.entity.NativeMap.NativeMap)
 * into the map: a new DLM named and versioned as the map, its method (the
 * map's entry point) with its input and output business objects, its trace
 * level and properties, and the map's configuration state if given.
 */
public class XMLDLMProcessor extends XMLDLMPropertyProcessor
{
	private static final String METHOD = DLM_INFO + "/Method";

	private String methodName;
	private final Vector inputs = new Vector();
	private final Vector outputs = new Vector();
	private boolean hasMethod;

	protected XMLDLMProcessor(ReposNativeMapDefinition map)
	{
		super(map);
	}

	/**
	 * @param map the map to read the document into; its DLM is replaced
	 */
	public static XMLDLMProcessor createInstance(ReposNativeMapDefinition map) throws XMLProcessorFactoryException
	{
		if (map == null)
			throw new XMLProcessorFactoryException("No native map definition to read the document into");
		return new XMLDLMProcessor(map);
	}

	protected void startElement(String path) throws SAXException
	{
		if (path.equals(DLM_INFO))
		{
			try
			{
				map.createDLMInfo(map.getEntityName(), map.getVersion());
			}
			catch (RepositoryException e)
			{
				throw new SAXException(e.getMessage(), e);
			}
		}
	}

	protected void endElement(String path, String value) throws SAXException
	{
		if (path.equals(METHOD + "/Name"))
			methodName = value;
		else if (path.equals(METHOD + "/Input"))
			inputs.addElement(value);
		else if (path.equals(METHOD + "/Output"))
			outputs.addElement(value);
		else if (path.equals(METHOD))
		{
			if (methodName == null || methodName.length() == 0)
				throw new SAXException("The map's DLMInfo/Method needs a Name");
			ReposDLM dlm = map.getDLM();
			ReposDLMMethod method = dlm.createEmptyDLMMethod(methodName);
			for (int i = 0; i < inputs.size(); i++)
				method.addInputParm((String) inputs.elementAt(i));
			for (int i = 0; i < outputs.size(); i++)
				method.addOutputParm((String) outputs.elementAt(i));
			dlm.addDLMMethod(method);
			map.setDLMMethodName(methodName);
			hasMethod = true;
		}
		else if (path.equals(DLM_INFO + "/TraceLevel"))
		{
			try
			{
				map.getDLM().setTraceLevel(value.length() == 0 ? 0 : Integer.parseInt(value));
			}
			catch (NumberFormatException e)
			{
				throw new SAXException("The map's trace level is no number: " + value);
			}
		}
		else if (path.equals("/NativeMap/ConfigurationState"))
			map.setStatus(value.equals("inactive") ? 6 : 4);
		else if (path.equals("/NativeMap") && !hasMethod)
			throw new SAXException("The document is no native map with a DLMInfo/Method");
		else
			super.endElement(path, value);
	}
}
