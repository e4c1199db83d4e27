/*
 * Checks that deploy entities written into a SOAP request body by NodeWriter survive serialization
 * to a DOM string and re-parsing, and that NodeReader fills fresh entity objects from the parsed
 * nodes. Each test builds a SOAPRequestDocument, appends entities to its body node, takes
 * getDOMString, parses that into a new document and reads the body's children. The first test also
 * checks that reading a node that is not an entity, or is the wrong entity type, throws
 * SerializationException.
 */
package PrineVel.metadata.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.NodeList;

import PrineVel.Base64;
import PrineVel.CxContext;
import PrineVel.CxLog;
import PrineVel.CxMsgCatalog;
import PrineVel.SOAPServices.SOAPRequestDocument;

import com.ibm.btools.entity.RepositoryAPI.deployHeader;
import com.ibm.btools.entity.RepositoryAPI.processingInstruction;
import com.ibm.btools.entity.RepositoryAPI.zipfile;
import com.ibm.btools.orion.SerializationException;

/**
 * The deploy entities as NodeWriter puts them in a SOAP body and NodeReader
 * reads them back at children 0, 2 and 4, after the trip through a string.
 */
public class NodeWriterReaderTest {

    /**
     * A new writer and reader come with each test, since JUnit creates a fresh instance for every
     * test method.
     */
    private final NodeWriter writer = new NodeWriter();
    private final NodeReader reader = new NodeReader();

    @Before
    public void setUp() {
        // The log and message catalog are static, shared by every test in the JVM, so each test
        // starts with new ones.
        CxContext.log = new CxLog();
        CxContext.msgs = new CxMsgCatalog();
    }

    /**
     * Builds an in-memory zip with one entry per name, each holding 2000 zero bytes; with no names
     * it yields an archive with no entries.
     */
    private static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bos);
        for (String name : names) {
            zos.putNextEntry(new ZipEntry(name));
            zos.write(new byte[2000]);
            zos.closeEntry();
        }
        // Closing writes the central directory; without it the returned bytes would not be a
        // complete archive.
        zos.close();
        return bos.toByteArray();
    }

    @Test
    public void deployRequestBodyKeepsItsLayout() throws Exception {
        ProcessingInstructions pi = new ProcessingInstructions();
        // Call order sets the option list expected below: force, then OPT_REPOS_IN_ENCODING and
        // UTF-8 from setReposInEncoding, then the schema flag and its value a:b, which
        // doNotCreateRelationshipSchema splits into a and b.
        pi.addOption("force");
        pi.setReposInEncoding("UTF-8");
        pi.addOption("OPT_DO_NOT_CREATE_RUNTIME_SCHEMA");
        pi.addOption("a:b");
        // The encoded text must contain a line break, so the exact comparison of the zip content
        // further down also covers newlines inside element text.
        String zip = Base64.encode(zip("BusinessObject/Customer.xsd"), true);
        assertTrue(zip.contains("\n"));

        SOAPRequestDocument req = new SOAPRequestDocument("ReposQuery", "deploy", null, "test", "1.0");
        // The three writes append to the same body in order; with five children expected, the
        // entities sit at 0, 2 and 4.
        writer.write(req.getBodyNode(), new deployHeader(-1), new StringWriter(), true);
        writer.write(req.getBodyNode(), pi.toXmlProcessingInstruction(), new StringWriter(), true);
        writer.write(req.getBodyNode(), new zipfile(zip), new StringWriter(), false);

        // Re-parsing from the string means the reader works on parsed nodes, not on the DOM the
        // writer built.
        NodeList nodes = new SOAPRequestDocument(req.getDOMString()).getBodyNode().getChildNodes();
        assertEquals(5, nodes.getLength());
        deployHeader header = new deployHeader();
        processingInstruction piXml = new processingInstruction();
        zipfile zipXml = new zipfile();
        reader.read(nodes.item(0), header);
        reader.read(nodes.item(2), piXml);
        reader.read(nodes.item(4), zipXml);

        assertEquals(-1, header.getPacketNumber());
        ProcessingInstructions back = new ProcessingInstructions(piXml);
        // No operation was set, yet create comes back from the no-argument constructor's
        // instructions.
        assertEquals("create", back.getOperation());
        assertEquals(Arrays.asList("force", "OPT_REPOS_IN_ENCODING", "UTF-8", "OPT_DO_NOT_CREATE_RUNTIME_SCHEMA", "a:b"),
            back.getOptions());
        assertEquals("UTF-8", back.getReposInEncoding());
        assertEquals(Arrays.asList("a", "b"), back.doNotCreateRelationshipSchema());
        assertTrue(back.isForceful());
        assertEquals(zip, zipXml.getContent());

        // Child 1 is not an entity, and reading it must throw rather than fill the header.
        try {
            reader.read(nodes.item(1), new deployHeader());
            fail("separator read as an element");
        }
        catch (SerializationException expected) {
        }
        // A node holding one entity type must be refused when read into another.
        try {
            reader.read(nodes.item(0), new zipfile());
            fail("deployHeader read as a zipfile");
        }
        catch (SerializationException expected) {
        }
    }

    @Test
    public void processingInstructionsWithoutOptions() throws Exception {
        SOAPRequestDocument req = new SOAPRequestDocument("ReposQuery", "deploy", null, "test", "1.0");
        // With an empty option list, the asserted XML shows no options element at all, only the
        // operation.
        writer.write(req.getBodyNode(), new ProcessingInstructions("validate", Collections.EMPTY_LIST).toXmlProcessingInstruction(),
            new StringWriter(), false);
        String xml = req.getDOMString();
        assertTrue(xml, xml.contains("<processingInstruction><operation>validate</operation></processingInstruction>"));

        processingInstruction piXml = new processingInstruction();
        // Only one entity was written, so it is the body's first child.
        reader.read(new SOAPRequestDocument(xml).getBodyNode().getFirstChild(), piXml);
        ProcessingInstructions back = new ProcessingInstructions(piXml);
        assertEquals("validate", back.getOperation());
        assertTrue(back.getOptions().isEmpty());
    }
}
