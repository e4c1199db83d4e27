/*
 * Round-trips business objects through the cwxml handler: getStringFromBO writes XML text and
 * getBO reads it back, with a status descriptor carried in a processing instruction. Geo, Address
 * and Customer are defined once per class in the static BusObjSpecDirectory from small schemas.
 * The tests check equality after a round trip, exact reproduction of a written document, and the
 * exceptions for unknown types and broken XML.
 */
package com.valredor.DataHandlers.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import PrineVel.BusinessObject;
import PrineVel.CxContext;
import PrineVel.CxMsgCatalog;
import PrineVel.CxObjectContainer;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.xbom.BusObjSpecDefinition;
import PrineVel.xbom.BusObjSpecDirectory;

import com.valredor.DataHandlers.Exceptions.CW_BOFormatException;
import com.valredor.DataHandlers.Exceptions.MalformedDataException;

import java.io.StringReader;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class CwxmlTest {

    /**
     * Each type's namespace in the expected document is this prefix followed by the type name.
     */
    static final String U = "http://www.ibm.com/websphere/valredor/2002/BOSchema/";

    static void define(String name, String elements) {
        // Each schema holds one complexType at version 1.2.0, the version the written documents
        // carry.
        BusObjSpecDirectory.put(BusObjSpecDefinition.parse("<schema xmlns=\"http://www.w3.org/2001/XMLSchema\" version=\"1.2.0\">"
            + "<complexType name=\"" + name + "\"><sequence>" + elements + "</sequence></complexType></schema>"));
    }

    @BeforeClass
    public static void defineTypes() {
        // Set only when empty, so a catalog already in the static context is kept.
        if (CxContext.msgs == null) CxContext.msgs = new CxMsgCatalog();
        define("Geo", "<element name=\"Lat\" type=\"String\"/>");
        define("Address", "<element name=\"Street\" type=\"String\"/><element name=\"Location\" type=\"Geo\"/>");
        // Customer holds Others as an unbounded list of Address and refers to its own type through
        // Referrer.
        define("Customer", "<element name=\"Name\" type=\"String\"/><element name=\"Primary\" type=\"Address\"/>"
            + "<element name=\"Others\" type=\"Address\" maxOccurs=\"unbounded\"/><element name=\"Note\" type=\"String\"/>"
            + "<element name=\"Referrer\" type=\"Customer\"/>");
    }

    static BusinessObject bo(String type, String attr, Object value) throws Exception {
        BusinessObject bo = new BusinessObject(type);
        // Every object built here has verb Update and locale UK, so equality after reading back
        // covers both.
        bo.setVerb("Update");
        bo.setLocale(Locale.UK);
        bo.setAttrValue(attr, value);
        return bo;
    }

    @Test
    public void businessObjectComesBackEqualWithChildAndEveryElement() throws Exception {
        BusinessObject located = bo("Address", "Street", "2 Main St");
        located.setAttrValue("Location", bo("Geo", "Lat", "53.9"));   // a grandchild type only in a later element
        CxObjectContainer others = new CxObjectContainer();
        // Leading and trailing spaces must survive the round trip, as must the empty street below.
        others.add(bo("Address", "Street", "  1 Mill Lane "));
        others.add(located);
        // Ampersand, angle brackets and both quote kinds must be escaped when written and restored
        // when read.
        BusinessObject customer = bo("Customer", "Name", "Ann & Bob <\"O'Neil\">");
        customer.setAttrValue("Primary", bo("Address", "Street", ""));
        customer.setAttrValue("Others", others);
        customer.setAttrValue("Referrer", bo("Customer", "Name", "Cy"));  // a child of the root's own type
        // ObjectEventId is not one of the schema's elements, yet it is written and read back; the
        // expected document below shows it as Address:ObjectEventId.
        customer.setAttrValue("ObjectEventId", "evt-1");

        cwxml handler = new cwxml();  // one handler for every conversion
        BusinessObject back = (BusinessObject) handler.getBO(new StringReader(handler.getStringFromBO(customer, null)), null);
        assertEquals(customer, back);
        assertEquals(located, ((CxObjectContainer) back.getAttrValue("Others")).getBusinessObject(1));
        // Note was never set and must come back null.
        assertNull(back.getAttrValue("Note"));
        assertEquals(located, handler.getBO(new StringReader(handler.getStringFromBO(located, null)), null));
    }

    @Test
    public void documentComesBackAsWrittenWithItsStatusInstruction() throws Exception {
        // Expected output character for character: lines joined with the platform separator except
        // one bare newline inside the root tag, doubled spaces inside tags, an empty Geo verb and
        // ObjectEventId, and a final line break from the trailing empty string.
        String xml = String.join(System.lineSeparator(),
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
            "<?CWRSD status=\"3\" description=\"Street \"unknown\"\"?>",
            "<Address:Address xmlns:Address=\"" + U + "Address\"",
            " xmlns:Geo=\"" + U + "Geo\"",
            " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n"
                + " xsi:schemaLocation=\"" + U + "Address file:Address.xsd\"  version=\"1.2.0\" delta=\"false\"  verb=\"Create\" locale=\"fr_CA\">",
            "  <Address:Street>1 &lt;Rue&gt; &amp; Co</Address:Street>",
            "  <Address:Location>",
            "    <Geo:Geo version=\"1.2.0\" delta=\"false\"  verb=\"\" locale=\"en_GB\">",
            "      <Geo:Lat>46.8</Geo:Lat>",
            "      <Geo:ObjectEventId></Geo:ObjectEventId>",
            "    </Geo:Geo>",
            "  </Address:Location>",
            "  <Address:ObjectEventId>evt-7</Address:ObjectEventId>",
            "</Address:Address>", "");
        ReturnStatusDescriptor status = new ReturnStatusDescriptor();
        BusinessObject address = (BusinessObject) new cwxml().getBO(new StringReader(xml), status);
        // Status number and description come from the CWRSD instruction, inner quotes kept as
        // written.
        assertEquals(3, status.getStatus());
        assertEquals("Street \"unknown\"", status.getErrorString());
        assertEquals("1 <Rue> & Co", address.getAttrValue("Street"));
        // Writing with the same status reproduces the input exactly.
        assertEquals(xml, new cwxml().getStringFromBO(address, status));
        // without a status there is no instruction
        assertEquals(xml.replaceFirst("<\\?CWRSD.*\\R", ""), new cwxml().getStringFromBO(address, null));
    }

    @Test
    public void unknownTypeAndMalformedXmlGiveTheHandlersExceptions() throws Exception {
        try {
            // A root type not in the directory gives CW_BOFormatException; an unclosed document
            // gives MalformedDataException.
            new cwxml().getBO(new StringReader("<Nobody:Nobody xmlns:Nobody=\"" + U + "Nobody\"/>"), null);
            fail("unknown type read");
        } catch (CW_BOFormatException expected) {
        }
        try {
            new cwxml().getBO(new StringReader("<Address:Address xmlns:Address=\"" + U + "Address\"><Address:Street>"), null);
            fail("malformed XML read");
        } catch (MalformedDataException expected) {
        }
    }
}
