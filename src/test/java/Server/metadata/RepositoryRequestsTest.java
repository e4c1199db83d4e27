/*
 * Runs query, summary, update, delete and compile requests against one server, "requests", which
 * receives the full test package once in @BeforeClass. The static helpers in ExportTest supply the
 * client, deploy, export, zip and recording client. Tests add their own components to the shared
 * repository (Part, PartConnector, BadMap) or change Customer, and each test's assertions rely on
 * names and patterns that the others leave alone.
 */
package Server.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.JarInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import PrineVel.Base64;
import PrineVel.metadata.CompileException;
import PrineVel.metadata.DeployException;
import PrineVel.metadata.client.ReposQueryClient;
import PrineVel.metadata.model.Artifact;
import Server.ServerFixture;
import com.ibm.btools.entity.RepositoryAPI.artifact;

/**
 * Query, summary, update, delete and compile through ReposQueryClient,
 * against a server holding the full test package.
 */
public class RepositoryRequestsTest {

    private static ServerFixture server;
    private static ReposQueryClient client;

    @BeforeClass
    public static void start() throws Exception {
        server = new ServerFixture("requests");
        client = ExportTest.client(server);
        ExportTest.deploy(client, TestPackage.full().zip());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static List<String> names(List artifacts) {
        List<String> names = new ArrayList<>();
        for (Object o : artifacts) {
            // Query results can be the entity type artifact, which is wrapped in an Artifact; any
            // other element must already be an Artifact.
            Artifact a = o instanceof artifact ? new Artifact((artifact) o) : (Artifact) o;
            names.add(a.getType() + " " + a.getName());
        }
        return names;
    }

    @Test
    public void queryMatchesWildcardsAndSummaryListsTheRepository() throws Exception {
        // Each query is compared as an exact, ordered list, so a new component in the package that
        // matches Cust* or *Order* breaks these expectations.
        assertEquals(Arrays.asList("BusinessObject Customer", "NativeMap CustomerMap", "Relationship CustomerIds"),
            names(client.query("Cust*", "*t")));
        assertEquals(Arrays.asList("Collaboration OrderSync", "CollaborationTemplate OrderTemplate"), names(client.query("*Order*", "Coll*")));
        assertEquals(Collections.EMPTY_LIST, client.query("Nothing", "*t"));
        // A name containing a backslash matches nothing and gives an empty list, not an error.
        assertEquals(Collections.EMPTY_LIST, client.query("Dir\\End*", "*t"));
        Artifact map = (Artifact) client.query("CustomerMap", "NativeMap").get(0);
        assertEquals("4.2.0", map.getStructureVersion());
        // CustomerMap's only direct prerequisite is BusinessObject Customer.
        assertEquals(Arrays.asList("BusinessObject Customer"), names(new ArrayList(map.getDirectPrerequisites())));
        assertTrue(names(new ArrayList(client.summary().getArtifacts())).containsAll(Arrays.asList("Benchmark OrderLoad",
            "BusinessObject Customer", "Collaboration OrderSync", "CollaborationTemplate OrderTemplate", "Connector ShopConnector",
            "DBConnection OrdersDB", "NativeMap CustomerMap", "Relationship CustomerIds")));
    }

    @Test
    public void updateStoresTheChangedDefinitions() throws Exception {
        Map<String, String> jar = ExportTest.export(client, false, "BusinessObject", "Customer");
        String changed = jar.get("BusinessObject/Customer.xsd").replace("<element name=\"Id\" type=\"String\"/>",
            "<element name=\"Id\" type=\"String\"/><element name=\"Name\" type=\"String\"/>");
        // String.replace silently does nothing if the Id element's text differs, so this check
        // confirms that the schema actually changed.
        assertTrue(changed, changed.contains("Name"));
        jar.put("BusinessObject/Customer.xsd", changed);
        List<String> exchanged = new ArrayList<>();
        ExportTest.recordingClient(server, exchanged).update(new JarInputStream(new ByteArrayInputStream(ExportTest.zip(jar))));
        // The request's zipfile element carries the package as Base64; numeric character
        // references are removed before it is decoded and checked for completeness.
        Matcher packet = Pattern.compile("zipfile>([^<]*)<").matcher(exchanged.get(0));
        assertTrue(packet.find());
        assertTrue(ExportTest.isWholeZip(Base64.decode(packet.group(1).replaceAll("&#\\d+;", ""), false)));
        // Exporting Customer again must return the changed schema exactly.
        assertEquals(changed, ExportTest.export(client, false, "BusinessObject", "Customer").get("BusinessObject/Customer.xsd"));
        try {
            client.update(new JarInputStream(new ByteArrayInputStream(ExportTest.zip(
                Collections.singletonMap("BusinessObject/Supplier.xsd", changed.replace("Customer", "Supplier"))))));
            fail("updated a component that is not stored");
        }
        catch (DeployException e) {
            // Updating a component that is not stored is refused: 2770 for the request, 2114 for
            // the artifact.
            assertEquals(2770, e.getErrorCode());
            assertEquals(2114, ((Artifact) e.getArtifacts().get(0)).getErrorCode());
        }
    }

    @Test
    public void deleteRefusesWhatOthersNeedUnlessDeep() throws Exception {
        // PartConnector lists Part as its prerequisite, so Part cannot be deleted on its own.
        ExportTest.deploy(client, new TestPackage()
            .add("BusinessObject", "Part", "xsd", "<schema xmlns=\"http://www.w3.org/2001/XMLSchema\">"
                + "<complexType name=\"Part\"><sequence><element name=\"Id\" type=\"String\"/></sequence></complexType></schema>")
            .add("Connector", "PartConnector", "xml", "<ContainerConfig><name>PartConnector</name><supportedBusObj>Part</supportedBusObj></ContainerConfig>",
                "BusinessObject/Part")
            .zip());
        assertEquals(2818, deleteError("Connector", "Nope").getErrorCode());
        Artifact refused = deleteError("BusinessObject", "Part");
        assertEquals(2825, refused.getErrorCode());
        // The refusal (2825) names the dependent connector, and both Part components are still
        // stored afterwards.
        assertTrue(refused.getErrorMessage(), refused.getErrorMessage().contains("Connector PartConnector"));
        assertEquals(2, client.query("Part*", "*t").size());
        // With the third flag set, deleting Part also removes PartConnector, so the query then
        // finds nothing.
        client.delete(Arrays.asList(new Artifact("Part", "BusinessObject")), false, true, false);
        assertEquals(Collections.EMPTY_LIST, client.query("Part*", "*t"));
    }

    private static Artifact deleteError(String type, String name) throws Exception {
        try {
            client.delete(Arrays.asList(new Artifact(name, type)), false, false, false);
            fail("deleted " + name);
            // This return is never reached, but the compiler requires it because it does not know
            // that fail always throws.
            return null;
        }
        catch (DeployException e) {
            return (Artifact) e.getArtifacts().get(0);
        }
    }

    @Test
    public void compileReportsAMapWhoseSourceHasAnError() throws Exception {
        // Compiling the stored map and template must succeed without throwing.
        client.compile(Arrays.asList(new Artifact("CustomerMap", "NativeMap"), new Artifact("OrderTemplate", "CollaborationTemplate")), false);
        ExportTest.deploy(client, new TestPackage()
            .add("NativeMap", "BadMap", "xml", "<NativeMap><DLMInfo><Method><Name>transform</Name>"
                + "<Input>Customer</Input><Output>Customer</Output></Method></DLMInfo></NativeMap>", "BusinessObject/Customer")
            .entry("NativeMap/BadMap.java", "package NativeMaps;\npublic class BadMap {\n  int x = ;\n}\n")
            .zip());
        try {
            client.compile(Arrays.asList(new Artifact("BadMap", "NativeMap")), true);
            fail("compiled BadMap");
        }
        catch (DeployException e) {
            Artifact map = (Artifact) e.getArtifacts().get(0);
            // The artifact reports 3002, and its compile problems are CompileExceptions whose
            // messages are joined for the check.
            assertEquals("NativeMap BadMap 3002", map.getType() + " " + map.getName() + " " + map.getErrorCode());
            String problems = "";
            for (Object p : map.getCompileProblems()) {
                problems += ((CompileException) p).getMessage() + "\n";
            }
            assertTrue(problems, problems.contains("illegal start of expression"));
        }
    }
}
