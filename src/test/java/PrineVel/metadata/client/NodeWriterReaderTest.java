package PrineVel.metadata.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import PrideTia._ITransportSessionStub;
import PrineVel.Base64;
import PrineVel.CxContext;
import PrineVel.CxLog;
import PrineVel.CxMsgCatalog;
import PrineVel.SOAPServices.CxSOAPHandler;
import PrineVel.SOAPServices.SOAPRequestDocument;
import PrineVel.metadata.DeployException;
import PrineVel.metadata.model.Artifact;
import Server.metadata.SOAPRouter;

import com.ibm.btools.entity.RepositoryAPI.deployException;
import com.ibm.btools.entity.RepositoryAPI.deployHeader;
import com.ibm.btools.entity.RepositoryAPI.processingInstruction;
import com.ibm.btools.entity.RepositoryAPI.zipfile;
import com.ibm.btools.orion.SerializationException;

/**
 * The deploy entities as NodeWriter puts them in a SOAP body and NodeReader
 * reads them back at children 0, 2 and 4, after the trip through a string.
 */
public class NodeWriterReaderTest {

    private final NodeWriter writer = new NodeWriter();
    private final NodeReader reader = new NodeReader();

    @Before
    public void setUp() {
        CxContext.log = new CxLog();
        CxContext.msgs = new CxMsgCatalog();
    }

    private static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bos);
        for (String name : names) {
            zos.putNextEntry(new ZipEntry(name));
            zos.write(new byte[2000]);
            zos.closeEntry();
        }
        zos.close();
        return bos.toByteArray();
    }

    private static List<String> entries(byte[] zip) throws Exception {
        List<String> names = new ArrayList<>();
        ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip));
        for (ZipEntry e = zis.getNextEntry(); e != null; e = zis.getNextEntry()) {
            names.add(e.getName());
        }
        return names;
    }

    @Test
    public void deployRequestBodyKeepsItsLayout() throws Exception {
        ProcessingInstructions pi = new ProcessingInstructions();
        pi.addOption("force");
        pi.setReposInEncoding("UTF-8");
        pi.addOption("OPT_DO_NOT_CREATE_RUNTIME_SCHEMA");
        pi.addOption("a:b");
        String zip = Base64.encode(zip("BusinessObject/Customer.xsd"), true);
        assertTrue(zip.contains("\n"));

        SOAPRequestDocument req = new SOAPRequestDocument("ReposQuery", "deploy", null, "test", "1.0");
        writer.write(req.getBodyNode(), new deployHeader(-1), new StringWriter(), true);
        writer.write(req.getBodyNode(), pi.toXmlProcessingInstruction(), new StringWriter(), true);
        writer.write(req.getBodyNode(), new zipfile(zip), new StringWriter(), false);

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
        assertEquals("create", back.getOperation());
        assertEquals(Arrays.asList("force", "OPT_REPOS_IN_ENCODING", "UTF-8", "OPT_DO_NOT_CREATE_RUNTIME_SCHEMA", "a:b"),
            back.getOptions());
        assertEquals("UTF-8", back.getReposInEncoding());
        assertEquals(Arrays.asList("a", "b"), back.doNotCreateRelationshipSchema());
        assertTrue(back.isForceful());
        assertEquals(zip, zipXml.getContent());

        try {
            reader.read(nodes.item(1), new deployHeader());
            fail("separator read as an element");
        }
        catch (SerializationException expected) {
        }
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
        writer.write(req.getBodyNode(), new ProcessingInstructions("validate", Collections.EMPTY_LIST).toXmlProcessingInstruction(),
            new StringWriter(), false);
        String xml = req.getDOMString();
        assertTrue(xml, xml.contains("<processingInstruction><operation>validate</operation></processingInstruction>"));

        processingInstruction piXml = new processingInstruction();
        reader.read(new SOAPRequestDocument(xml).getBodyNode().getFirstChild(), piXml);
        ProcessingInstructions back = new ProcessingInstructions(piXml);
        assertEquals("validate", back.getOperation());
        assertTrue(back.getOptions().isEmpty());
    }

    @Test
    public void deployExceptionFromItsBinding() {
        deployException de = new deployException();
        de.setErrorCode(2841);
        de.setErrorMessage("all ignored");
        de.setDeploySucceeded(true);
        DeployException e = new DeployException(de);
        assertEquals(2841, e.getErrorCode());
        assertEquals("all ignored", e.getMessage());
        assertTrue(e.deploySucceeded());
        assertTrue(e.getArtifacts().isEmpty());
    }

    /**
     * ReposQueryClient.deploy against a handler that decodes the request and
     * answers as RequestProcessor does: deployHeader, separator, deployException.
     */
    @Test
    public void deployReplyWithArtifactsBecomesDeployException() throws Exception {
        final int[] replyCode = { 2765 };
        final List<String> received = new ArrayList<>();
        final SOAPRouter router = new SOAPRouter();
        router.registerHandler(new CxSOAPHandler() {
            public String getModule() { return "ReposQuery"; }
            public String getOperation() { return "deploy"; }
            public String getSubOperation() { return null; }
            public void handleSOAPRequest(Node request, Node response) {
                try {
                    NodeList nodes = request.getChildNodes();
                    deployHeader header = new deployHeader();
                    processingInstruction pi = new processingInstruction();
                    zipfile zip = new zipfile();
                    reader.read(nodes.item(0), header);
                    reader.read(nodes.item(2), pi);
                    reader.read(nodes.item(4), zip);
                    received.add(header.getPacketNumber() + " " + new ProcessingInstructions(pi).getOptions());
                    received.addAll(entries(Base64.decode(zip.getContent(), true)));

                    Artifact dup = new Artifact("Customer", "BusinessObject");
                    dup.setErrorCode(2107);
                    dup.setErrorMessage("duplicate");
                    Artifact map = new Artifact("CustomerMap", "NativeMap", "1.0.0", "4.2.0", 2760, "dangling");
                    map.addDependant(new Artifact("Order", "BusinessObject"));
                    deployException de = new deployException();
                    de.setErrorCode(replyCode[0]);
                    de.setErrorMessage("deploy failed");
                    de.setDeploySucceeded(false);
                    de.addArtifact(dup.toXmlArtifact());
                    de.addArtifact(map.toXmlArtifact());
                    deployHeader h = new deployHeader(header.getPacketNumber());
                    h.setErrorCode(replyCode[0]);
                    writer.write(response, h, new StringWriter(), true);
                    writer.write(response, de, new StringWriter(), false);
                }
                catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        ReposQueryClient client = new ReposQueryClient("test", "1.0", new _ITransportSessionStub() {
            public String Isend(String message) {
                return router.handleRequest(message);
            }
        });
        ProcessingInstructions pi = new ProcessingInstructions();
        pi.addOption("overwrite");

        try {
            client.deploy(new ZipInputStream(new ByteArrayInputStream(
                zip("META-INF/", "META-INF/MANIFEST.MF", "BusinessObject/Customer.xsd", "NativeMap/CustomerMap.xml"))), pi, true);
            fail("no DeployException");
        }
        catch (DeployException e) {
            assertEquals(2765, e.getErrorCode());
            assertEquals("deploy failed", e.getMessage());
            assertFalse(e.deploySucceeded());
            assertEquals(2, e.getArtifacts().size());
            Artifact dup = (Artifact) e.getArtifacts().get(0);
            Artifact map = (Artifact) e.getArtifacts().get(1);
            assertEquals("BusinessObject Customer 2107 duplicate",
                dup.getType() + " " + dup.getName() + " " + dup.getErrorCode() + " " + dup.getErrorMessage());
            assertEquals("NativeMap CustomerMap 1.0.0 4.2.0 2760 dangling", map.getType() + " " + map.getName() + " "
                + map.getVersion() + " " + map.getStructureVersion() + " " + map.getErrorCode() + " " + map.getErrorMessage());
            Artifact prereq = (Artifact) map.getDirectPrerequisites().iterator().next();
            assertEquals("BusinessObject Order", prereq.getComponentType() + " " + prereq.getComponentName());
        }
        assertEquals(Arrays.asList("-1 [overwrite]", "BusinessObject/Customer.xsd", "NativeMap/CustomerMap.xml"), received);

        replyCode[0] = ErrorMessages.ERR_NONE;
        client.deploy(new ZipInputStream(new ByteArrayInputStream(zip("BusinessObject/Customer.xsd"))), pi, true);
        assertEquals(5, received.size());
    }
}
