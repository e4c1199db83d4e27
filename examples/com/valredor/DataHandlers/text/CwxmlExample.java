/*
 * Round-trips a nested business object through the cwxml handler. Both schemas are parsed into
 * definitions and put in the directory. A Customer is then built with a verb, a locale, one
 * Primary Address and a container of two more Addresses, and written to XML together with a return
 * status. A second handler instance reads the text into a new object and a fresh status. The
 * example prints the header fields it read back and equality checks for Primary, for each Others
 * entry and for the whole Customer.
 */
package com.valredor.DataHandlers.text;

import PrineVel.BusinessObject;
import PrineVel.BusinessObjectInterface;
import PrineVel.CxObjectContainer;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.xbom.BusObjSpecDefinition;
import PrineVel.xbom.BusObjSpecDirectory;

import java.io.StringReader;
import java.util.Locale;

/**
 *  Example of the cwxml data handler.
 *
 *  It defines the business object types Address and Customer from schema
 *  texts such as deploy takes (a Customer has a single Address and any
 *  number of further Addresses), registers them in the directory, fills a
 *  Customer, turns it with a return status into XML, prints it, reads it
 *  back and prints whether the copy equals the original.
 *
 *  Usage: java com.valredor.DataHandlers.text.CwxmlExample
 */
public class CwxmlExample {

    static final String ADDRESS_SCHEMA =
        "<schema xmlns=\"http://www.w3.org/2001/XMLSchema\" version=\"1.0.0\">"
        + "<complexType name=\"Address\"><sequence>"
        + "<element name=\"Street\" type=\"String\"/>"
        + "<element name=\"City\" type=\"String\"/>"
        + "</sequence></complexType></schema>";

    /**
     * Customer lists the verbs Create and Update in its appinfo; Primary and Others both name the
     * Address type, and Others has no upper bound.
     */
    static final String CUSTOMER_SCHEMA =
        "<schema xmlns=\"http://www.w3.org/2001/XMLSchema\" version=\"2.1.0\">"
        + "<complexType name=\"Customer\">"
        + "<annotation><appinfo><verb>Create</verb><verb>Update</verb></appinfo></annotation>"
        + "<sequence>"
        + "<element name=\"Name\" type=\"String\"/>"
        + "<element name=\"Primary\" type=\"Address\"/>"
        + "<element name=\"Others\" type=\"Address\" maxOccurs=\"unbounded\"/>"
        + "<element name=\"Note\" type=\"String\"/>"
        + "</sequence></complexType></schema>";

    public static void main(String[] args) throws Exception {
        BusObjSpecDirectory.put(BusObjSpecDefinition.parse(ADDRESS_SCHEMA));
        BusObjSpecDirectory.put(BusObjSpecDefinition.parse(CUSTOMER_SCHEMA));

        BusinessObject customer = new BusinessObject("Customer");
        customer.setVerb("Create");
        customer.setLocale(Locale.US);
        // The name holds &, <, >, double quotes and an apostrophe, which the XML text must carry
        // and the reader must restore for the equality checks to hold.
        customer.setAttrValue("Name", "Ann & Bob <\"O'Neil\">");
        customer.setAttrValue("Primary", address("1 High St", "Leeds"));
        CxObjectContainer others = new CxObjectContainer();
        others.add(address("2 Main St", "York"));
        others.add(address("3 Mill Lane", "Bath"));
        customer.setAttrValue("Others", others);
        customer.setAttrValue("ObjectEventId", "evt-1");   // Note stays ignored

        ReturnStatusDescriptor status = new ReturnStatusDescriptor();
        status.setStatus(0);
        status.setErrorString("Customer accepted");
        String xml = new cwxml().getStringFromBO(customer, status);
        System.out.println(xml);

        ReturnStatusDescriptor statusBack = new ReturnStatusDescriptor();
        // statusBack starts empty, so the status and text printed below come from what was read
        // out of the XML.
        BusinessObjectInterface back = new cwxml().getBO(new StringReader(xml), statusBack);
        System.out.println("read back: " + back.getName() + " " + back.getBusinessObjectVersion() + ", verb " + back.getVerb()
            + ", locale " + back.getLocale() + ", status " + statusBack.getStatus() + " \"" + statusBack.getErrorString() + "\"");
        System.out.println("Primary equal: " + customer.getAttrValue("Primary").equals(back.getAttrValue("Primary")));
        CxObjectContainer othersBack = (CxObjectContainer) back.getAttrValue("Others");
        for (int i = 0; i < others.getObjectCount(); i++)
            System.out.println("Others[" + i + "] equal: " + others.getBusinessObject(i).equals(othersBack.getBusinessObject(i)));
        System.out.println("Customer equal: " + customer.equals(back));
    }

    /**
     * Each Address gets the same verb, Create, and the same locale, US, as the Customer.
     */
    static BusinessObject address(String street, String city) throws Exception {
        BusinessObject address = new BusinessObject("Address");
        address.setVerb("Create");
        address.setLocale(Locale.US);
        address.setAttrValue("Street", street);
        address.setAttrValue("City", city);
        return address;
    }
}
