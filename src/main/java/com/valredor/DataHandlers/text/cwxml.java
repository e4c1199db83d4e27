package com.valredor.DataHandlers.text;

import PrineVel.BusinessObjectInterface;
import PrineVel.CxObjectAttr;
import PrineVel.CxObjectContainerInterface;
import PrineVel.Exceptions.CxObjectNoSuchAttributeException;
import PrineVel.ReturnStatusDescriptor;

import com.valredor.DataHandlers.DataHandler;
import com.valredor.DataHandlers.Exceptions.CW_BOFormatException;
import com.valredor.DataHandlers.Exceptions.MalformedDataException;
import com.valredor.DataHandlers.cwxml.CWXMLReader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This class is used to handle the conversion from a Business Object to a
 * character stream conforming to XML. It can also convert from an XML
 * stream back to a Business Object
 */
public class cwxml extends DataHandler {

    private final static String copyright =
        "(C) Copyright Sample Software Ltd 1997, 2003.";

    private final static String DEFAULT_PARSER_NAME =
        "org.apache.xerces.parsers.SAXParser";
    private final static String NEWLINE = System.getProperty("line.separator");
    private final static String TRACE_PREFIX = "cwxml: ";
    private final static int DEFAULTBUFFERSIZE = 2097152;

    private final static String AMPERSAND_ESCAPE_STRING = "&amp;";
    private final static String RIGHTANGLE_ESCAPE_STRING = "&gt;";
    private final static String LEFTANGLE_ESCAPE_STRING = "&lt;";
    private final static String SINGLEQUOTE_ESCAPE_STRING  = "&apos;";
    private final static String DOUBLEQUOTE_ESCAPE_STRING = "&quot;";

  /**
   * Nested type names for the document being built. buildDocument clears and refills it on every
   * call, so one instance builds one document at a time.
   */
  private HashSet hash = new HashSet();
	
	private static final String URI_VALREDOR =
		"http://www.ibm.com/websphere/valredor/2002/BOSchema";
    private static final String URI_W3_SCHEMA =
        "http://www.w3.org/2001/XMLSchema";
    private static final String URI_W3_INSTANCE = 
		"http://www.w3.org/2001/XMLSchema-instance";

	private boolean includeEmpty = false;


 	/**
	 * Recursively goes through the given business sbject and finds all nested
	 * business objects and add them to the hash set.
	 * 
	 * @param BusinessObjectInterface bo - BO to be processed
	 */
	private void processNames(BusinessObjectInterface bo) throws Exception {
			//using try to catch any errors and throw CW_BOFormatException
		
		if(bo == null) return;
		try
		{
			
			// The scan stops one short of the attribute count, the same bound the two writers use,
			// so the last attribute is never visited.
			int numatt = bo.getAttrCount()-1;
			
			for(int i = 0; i < numatt; i++)
			{
				CxObjectAttr attr = bo.getAttrDesc(i);
				if(!attr.isObjectType())
					continue;

				// Ignored attributes contribute no namespace, matching the writers, which emit no
				// content for them.
				if(bo.isIgnore(i))
					continue;

				String name = attr.getTypeName();
				// The set collapses duplicates, so each type gets one xmlns declaration however
				// often it appears.
				hash.add(name);
				if(attr.isMultipleCard())
				{
					CxObjectContainerInterface coci = 
						(CxObjectContainerInterface)bo.getAttrValue(i);
					for(int j = 0; j < coci.getObjectCount(); j++)
						processNames(coci.getBusinessObject(j));
				} else
					processNames((BusinessObjectInterface)bo.getAttrValue(i));
			}
		}
		catch(Exception e)
		{
			// Any failure, including one rethrown from a nested call, surfaces as
			// CW_BOFormatException carrying only the message text.
			throw new CW_BOFormatException(e.getMessage() );
		}	
	}
	

    /**
     * Converts BusinessObjectInterface to a String following the rules the
     * implementing subclasses use to format the String
     *
     * @param BusinessObjectInterface bo the businessObject to get converted
     * @param Object rsd the return status contained in a class or interface 
	 *        that returns the return status of the passed-in business object
   * @return String the formatted String
     * @exception Exception
     * @see PrineVel.BusinessObjectInterface
     */
	public String getStringFromBO(BusinessObjectInterface bo, Object rsd) throws Exception {
        if (bo == null ) {
            throw new CW_BOFormatException("The top level BusinessObject is NULL!");
        }

        try {
            // Initial capacity is 2097152 = 2 × 1024 × 1024 chars, reserved up front for every
            // document however small.
            StringBuffer buffer = new StringBuffer(DEFAULTBUFFERSIZE);
						buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(NEWLINE);
				
				// When given, rsd must be a ReturnStatusDescriptor, or the cast fails with
				// ClassCastException. Status and description go into a CWRSD processing
				// instruction right after the XML declaration.
				if (rsd != null) {
		    		int status = ((ReturnStatusDescriptor)rsd).getStatus();
		  			String description = ((ReturnStatusDescriptor)rsd).getErrorString();
						buffer.append("<?CWRSD status=\"" + status + "\" description=\"" +
		                                                      description + "\"" + "?>").append(NEWLINE);
				}

            buildDocument(bo, buffer, "");
            return buffer.toString();
        } catch (Exception e) {
           throw e;
        }
    }
    
    /**
     * Converts BusinessObjectInterface to an InputStream following the rules the
     * implementing subclasses use to format the Stream
     *
     * @param BusinessObjectInterface bo the businessObject to get converted
     * @param Object rsd the return status contained in a class or interface that returns the return status of the passed-in business object
	 * @return InputStream the stream with format according to bo
     * @exception Exception
     * @see PrineVel.BusinessObjectInterface
     */
	public InputStream getStreamFromBO(BusinessObjectInterface bo, Object rsd) throws Exception
	{	
		// Encoded as UTF-8 to match the encoding named in the declaration written by
		// getStringFromBO.
		return new ByteArrayInputStream(getStringFromBO(bo, rsd).getBytes("UTF8"));
	}
	
    
    /**
     * getBO converts the Data passed in and stores it in the BusinessObjectInterface
     * that is passed in.
     *
     * @param Reader reader the input to be used as to be converted to a bo
     * @param BusinessObjectInterface businessObject the resulting business object to
     *        be returned
     * @exception Exception
     * @see PrineVel.BusinessObjectInterface
     */
    public void getBO(Reader reader, BusinessObjectInterface businessObject, Object rsd)
        throws Exception {
        parseData(reader, businessObject, rsd);
    }
    
    /**
     * getBO converts the Data passed in and returns a BusinessObjectInterface.
     *
     * @param Reader reader the input to be used as to be converted to a bo
     * @exception Exception
     * @see PrineVel.BusinessObjectInterface
     */

    public BusinessObjectInterface getBO(Reader reader, Object rsd) throws Exception {
        // No target object is supplied here; the result is whatever the CWXMLReader returns.
        return parseData(reader, null, rsd);
    }

    protected BusinessObjectInterface parseData(Reader reader, BusinessObjectInterface bo, Object rsd)
       throws Exception 
    {
        traceWrite(TRACE_PREFIX+"parseData begin", 1);

				XMLReader parser = null;
				// When the driver property is set, the no-argument factory call uses that class.
				// Otherwise the Xerces class is named explicitly.
				String parserName = System.getProperty("org.xml.sax.driver");
				if(parserName == null)
				{
					parserName = DEFAULT_PARSER_NAME;
					traceWrite(TRACE_PREFIX+"System Property org.xml.sax.driver not set. Using Default Parser '" +
                    parserName + "'", 2);
					parser = XMLReaderFactory.createXMLReader(parserName);
				}
				else
				{
        	parser = XMLReaderFactory.createXMLReader();
				}
        
        traceWrite(TRACE_PREFIX+"parseData: parser '" + parserName + "'", 2);

        // external entities are not resolved
        try {
            // With both entity kinds off, the parser does not fetch external resources named in
            // the input. A parser that rejects either feature still parses, with its own defaults.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException ignored) {
            // parser does not support these features
        }

        // One object receives both content and errors, so parse errors reach the same reader that
        // builds the BO.
        CWXMLReader boReader = new CWXMLReader(bo, false, TRACE_PREFIX, rsd);
        parser.setContentHandler(boReader);
        parser.setErrorHandler(boReader);

        try {
            parser.parse(new InputSource(reader));
            BusinessObjectInterface newbo = boReader.getBO();
            traceWrite(TRACE_PREFIX+"parseData succeeded: " + 
                       newbo.getName() + "." + newbo.getVerb(), 1);
            return newbo;
        } catch (SAXException se) {
            traceWrite(TRACE_PREFIX+"parseData failed: " + se, 1);
            // An exception wrapped in the SAXException is rethrown as is. Otherwise a message
            // becomes MalformedDataException, and only a SAXException with neither escapes
            // unchanged.
            Exception e = se.getException();
            if (e  != null)
                throw e;
			String m = se.getMessage();
			if(m != null)
				throw new MalformedDataException(m);
			
            throw se;
        }
    }

    /**
     * buildDocument forms the XML document based on the BusinessObjectInterface.
     * @param BusinessObjectInterface bo the BO that needs to converted to an
     * XML document
     * @param StringBuffer buffer the location where the XML document is being built
     * @param String indent the indentation of the spaces where the XML document is a subObject
     * @exception Exception
     * @see PrineVel.BusinessObjectInterface
     */
    private void buildDocument(BusinessObjectInterface bo,
                               StringBuffer buffer, String indent)
            throws Exception {
        traceWrite(TRACE_PREFIX+"buildDocument begin: " + bo.getName() +  ", verb " + bo.getVerb(), 1);

		hash.clear();
		processNames(bo);
		// The root type is already declared on the root element itself, so it is removed to avoid
		// a second xmlns for the same prefix.
		hash.remove(bo.getName());
	
		String bo_name = bo.getName();
		String namespace_tail = " file:" + bo_name + ".xsd";
		// Each type uses its own name as prefix and as namespace suffix. For a BO named Order this
		// writes <Order:Order xmlns:Order="URI_VALREDOR/Order", and schemaLocation pairs that
		// namespace with file:Order.xsd.
		buffer.append(indent + "<" + bo_name + ":" + bo_name+" xmlns:" + bo_name+"=\"" + URI_VALREDOR + "/" + bo_name  + "\"").append(NEWLINE);

		String new_indent = "";
		Iterator i = hash.iterator();
		while(i.hasNext())
		{
			String s = (String)i.next();
			buffer.append(indent +" xmlns:" + s +"=\"" + URI_VALREDOR + "/" + s +"\"").append(NEWLINE);
		}
		Locale locale = bo.getLocale();
		// A BO without a locale is written with the JVM default, so the output can differ between
		// hosts.
		if(locale == null) locale = Locale.getDefault();

		buffer.append(
			indent+" xmlns:xsi=\""+URI_W3_INSTANCE+"\"\n"+
			" xsi:schemaLocation=\"" + URI_VALREDOR + "/" + bo_name + namespace_tail + "\" "+
                        " version=\"" + ((bo.getBusinessObjectVersion() == null)? "" : bo.getBusinessObjectVersion()) + "\"" +
			" delta=\"false\" "+
                        " verb=\""    + ((bo.getVerb() == null)? "" :bo.getVerb()) + "\"" +
			" locale=\"" + locale.toString()+"\">").append(NEWLINE);

        String innerIndent = indent + "  ";

        int numatts = bo.getAttrCount();
        try {
            // The loop stops one short of the attribute count, so the last attribute is never
            // written here. ObjectEventId is written explicitly after the loop instead.
            for (int i1 = 0; i1 < numatts - 1; i1++) {
				CxObjectAttr attr = bo.getAttrDesc(i1);
				String name = attr.getName();
				String newname = bo_name + ":" + name;  
                traceWrite(TRACE_PREFIX+"buildDocument attr: " + newname, 3);

                // With includeEmpty false, ignored attributes leave no element at all. With it
                // true, they become an empty element.
                if (bo.isIgnore(i1)) {
					if(includeEmpty){
					    buffer.append(innerIndent).append("<" + newname + "/>").append(NEWLINE);
					}
                } else {
                    Object fname = bo.getAttrValue(i1);

					if(attr.isObjectType())
					{ // we have a child object
						if(attr.isMultipleCard())
						{ // multiple col of objects
							CxObjectContainerInterface coci = (CxObjectContainerInterface)fname;
							int objects = coci.getObjectCount();
							if (objects != 0) {
							    // size counts every container entry, including null entries
							    // skipped below. Three entries with one null give size="3" but
							    // only two child elements.
							    buffer.append(innerIndent).append("<" + newname + " size=\"" + objects + "\">").append(NEWLINE);
								for(int j = 0; j < objects; j++)
								{
									BusinessObjectInterface rbo = 
										coci.getBusinessObject(j);
									if(rbo == null) continue;
									processChildBO(rbo,buffer, (innerIndent+"  "));
								}
							    buffer.append(innerIndent).append("</" + newname + ">").append(NEWLINE);
							} else {
								// An empty container follows the same includeEmpty rule as an
								// ignored attribute.
								if (includeEmpty) {
								    buffer.append(innerIndent).append("<" + newname + "/>").append(NEWLINE);
								}
							}
							continue;
						}
						else
						{ // single object
								buffer.append(innerIndent).append("<" + newname + ">").append(NEWLINE);
								processChildBO((BusinessObjectInterface)fname, buffer,
									(innerIndent+"  "));
								buffer.append(innerIndent).append("</" + newname + ">").append(NEWLINE);
						}

						continue;
					}
					else 
						buffer.append(innerIndent).append("<" + newname + ">" + escape(fname.toString()) + "</" + newname + ">").append(NEWLINE);
				}
			}

			// append ObjectEventId at end of BO
			buffer.append(innerIndent).append("<" +bo_name + ":" + "ObjectEventId>"+
					((bo.getAttrValue ("ObjectEventId") == null) ?
						"" : bo.getAttrValue ("ObjectEventId")) + "</" 
						+ bo_name + ":" + "ObjectEventId>").append(NEWLINE);

			buffer.append(indent).append("</" + bo_name + ":" + bo_name + ">").append(NEWLINE);
          
        } catch (CxObjectNoSuchAttributeException ce1) {

           // A missing attribute, including ObjectEventId, is rewrapped with the BO name. Any
           // other exception is traced and rethrown unchanged.
           throw new CW_BOFormatException(
            "Error accessing attribute for business object "+ bo_name +": " +ce1.toString());
        } catch (Exception e1) {
            traceWrite(TRACE_PREFIX+"buildDocument failed: " + e1, 1);

            throw e1;
        }

        traceWrite(TRACE_PREFIX+"buildDocument succeeded: " +bo_name + ", verb " + bo.getVerb(), 1);
    }

    /**
     * processChildBO forms a subBO of the XML document based on the BusinessObjectInterface.
     * @param BusinessObjectInterface bo the sybBO that needs to converted to an
     * XML document
     * @param StringBuffer buffer the location where the XML document is being built
     * @param String indent the indentation of the spaces where the XML document is a subObject
     * @exception Exception
     * @see PrineVel.BusinessObjectInterface
     */
    private void processChildBO(BusinessObjectInterface bo,
                               StringBuffer buffer, String indent)
            throws Exception {
        traceWrite(TRACE_PREFIX+"processChildBO begin: " + bo.getName() +  ", verb " + bo.getVerb(), 1);

			String bo_name = bo.getName();
			String new_indent = indent+"  ";

			Locale locale = bo.getLocale();
			if(locale == null) locale = Locale.getDefault();

			// Child elements carry no xmlns declarations. Their prefixes resolve only through the
			// declarations buildDocument wrote on the root from every nested type name.
			buffer.append(indent+"<" + 
				bo_name + ":" + bo_name+" version=\"" + 
                                ((bo.getBusinessObjectVersion() == null)? "" : bo.getBusinessObjectVersion()) + "\"" +
				" delta=\"false\" "+
				" verb=\""    + ((bo.getVerb() == null)? "" :bo.getVerb()) + "\"" +
				" locale=\"" + locale.toString()+"\">").append(NEWLINE);

        int numatts = bo.getAttrCount();
        try {
            for (int i1 = 0; i1 < numatts - 1; i1++) {
				CxObjectAttr attr = bo.getAttrDesc(i1);
				String name = attr.getName();
				String newname = bo_name + ":" + name;
                traceWrite(TRACE_PREFIX+"processChildBO attr: " + newname, 3);

                if (bo.isIgnore(i1)) {
						if(includeEmpty) {
					    	buffer.append(new_indent).append("<" + newname + "/>").append(NEWLINE);
						}
                } else {
                    Object fname = bo.getAttrValue(i1);

				if(attr.isObjectType())
				{ // we have a child object
					if(attr.isMultipleCard())
					{ // multiple col of objects
						CxObjectContainerInterface coci = (CxObjectContainerInterface)fname;
						int objects = coci.getObjectCount();
						if (objects != 0) {
				        	buffer.append(new_indent).append("<" + newname + " size=\"" + objects + "\">").append(NEWLINE);
							for(int j = 0; j < objects; j++)
							{
									BusinessObjectInterface rbo = 
										coci.getBusinessObject(j);
									if(rbo == null) continue;
								// Each nesting level is indented two more spaces than its
								// container element.
								processChildBO(rbo,buffer, (new_indent+"  "));
							}	
				        	buffer.append(new_indent).append("</" + newname + ">").append(NEWLINE);
						}	else {
							if (includeEmpty) {
				        		buffer.append(new_indent).append("<" + newname + "/>").append(NEWLINE);
							}	
						} 
						continue;
					}
					else
					{ // single object
		       				buffer.append(new_indent).append("<" + newname + ">").append(NEWLINE);
						processChildBO((BusinessObjectInterface)fname, buffer,
							(new_indent+"  "));
		    				buffer.append(new_indent).append("</" + newname + ">").append(NEWLINE);
					}


					continue;
				}
				else 
					buffer.append(new_indent).append("<" + newname + ">" + escape(fname.toString()) + "</" + newname + ">").append(NEWLINE);
				
				}
			}

			// append ObjectEventId at end of subBO
			buffer.append(new_indent).append("<" + 
				bo_name + ":ObjectEventId>"+
					((bo.getAttrValue ("ObjectEventId") == null) ?
						"" : bo.getAttrValue ("ObjectEventId")) + "</" +
							bo_name + ":ObjectEventId>").append(NEWLINE);

			buffer.append(indent).append("</" + bo_name + ":" + bo_name + ">").append(NEWLINE);

        } catch (CxObjectNoSuchAttributeException ce1) {
                    throw new CW_BOFormatException(
                        "Error accessing attribute for business object "+ bo_name +": " +
                         ce1.toString());
        } catch (Exception e1) {
            traceWrite(TRACE_PREFIX+"processChildBO failed: " + e1, 1);
            throw e1;
        }

        traceWrite(TRACE_PREFIX+"processChildBO succeeded: " +bo_name + ", verb " + bo.getVerb(), 1);
    }

    private String escape(String s)
    {
	// Null passes through as null. All five predefined XML entities are escaped, so the result
	// fits element content and quoted attributes. For example, a<b & "c" becomes a&lt;b &amp;
	// &quot;c&quot;.
	if(s == null) return null;
	int len = s.length();

	StringBuffer sb = new StringBuffer();

	for(int i = 0; i < len; i ++)
	{
		char c = s.charAt(i);

		if(c == '&') sb.append(AMPERSAND_ESCAPE_STRING);
		else if(c == '<') sb.append(LEFTANGLE_ESCAPE_STRING);
		else if(c == '>') sb.append(RIGHTANGLE_ESCAPE_STRING);
		else if(c == '"') sb.append(DOUBLEQUOTE_ESCAPE_STRING);
		else if(c == '\'') sb.append(SINGLEQUOTE_ESCAPE_STRING);
		else sb.append(c);
	}

	return sb.toString();
    }
}
