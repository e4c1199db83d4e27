package com.valredor.DataHandlers.cwxml;

import PrineVel.BusinessObject;
import PrineVel.BusinessObjectInterface;
import PrineVel.CxObjectAttr;
import PrineVel.CxObjectContainer;
import PrineVel.ReturnStatusDescriptor;

import com.valredor.DataHandlers.Exceptions.CW_BOFormatException;

import java.util.Locale;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the XML that cwxml writes into a business object, and the CWRSD
 * processing instruction into a ReturnStatusDescriptor. Elements alternate
 * between a business object (X:X) and one of its attributes (X:a); an object
 * attribute holds business object elements of its type. Errors in the data
 * reach the caller as a SAXException wrapping a CW_BOFormatException.
 */
public class CWXMLReader extends DefaultHandler {

    private BusinessObjectInterface bo;
    private final Object rsd;

    private BusinessObjectInterface current;  // the business object being read, null outside the root
    private int attr = -1;                    // its attribute being read, -1 between attributes
    private final Stack parents = new Stack(); // the enclosing business objects and their attributes
    private final StringBuffer text = new StringBuffer();

    /**
     * @param bo the business object to fill, null to create one of the root element's type
     * @param unused only false is passed; it has no effect
     * @param tracePrefix the caller's trace prefix (not used)
     * @param rsd the ReturnStatusDescriptor to fill from the CWRSD instruction, or null
     */
    public CWXMLReader(BusinessObjectInterface bo, boolean unused, String tracePrefix, Object rsd) {
        this.bo = bo;
        this.rsd = rsd;
    }

    public BusinessObjectInterface getBO() {
        return bo;
    }

    public void processingInstruction(String target, String data) {
        if (rsd == null || !"CWRSD".equals(target))
            return;
        int status = data.indexOf("status=\"") + 8;
        int description = data.indexOf("description=\"") + 13;
        ((ReturnStatusDescriptor) rsd).setStatus(Integer.parseInt(data.substring(status, data.indexOf('"', status))));
        ((ReturnStatusDescriptor) rsd).setErrorString(data.substring(description, data.lastIndexOf('"')));
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        text.setLength(0);
        try {
            if (current != null && attr < 0) { // an attribute of the current business object
                attr = current.getAttrIndex(localName);
                if (current.getAttrDesc(attr).isMultipleCard() && current.isIgnore(attr))
                    current.setAttrValue(attr, new CxObjectContainer());
                return;
            }
            BusinessObjectInterface child = (current == null && bo != null) ? bo : new BusinessObject(localName);
            String verb = atts.getValue("verb");
            child.setVerb(verb == null || verb.length() == 0 ? null : verb);
            child.setLocale(toLocale(atts.getValue("locale")));
            if (current == null)
                bo = child;
            else if (current.getAttrDesc(attr).isMultipleCard())
                ((CxObjectContainer) current.getAttrValue(attr)).add(child);
            else
                current.setAttrValue(attr, child);
            parents.push(current);
            parents.push(Integer.valueOf(attr));
            current = child;
            attr = -1;
        } catch (Exception e) {
            throw new SAXException(new CW_BOFormatException(e.getMessage()));
        }
    }

    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    public void endElement(String uri, String localName, String qName) {
        if (attr >= 0) { // the end of an attribute
            CxObjectAttr desc = current.getAttrDesc(attr);
            if (!desc.isObjectType())
                current.setAttrValue(attr, text.length() == 0 && BusinessObject.OBJECT_EVENT_ID.equals(desc.getName())
                    ? null : text.toString());
            attr = -1;
        } else { // the end of a business object
            attr = ((Integer) parents.pop()).intValue();
            current = (BusinessObjectInterface) parents.pop();
        }
    }

    private static Locale toLocale(String s) {
        if (s == null)
            return null;
        String[] parts = s.split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }
}
