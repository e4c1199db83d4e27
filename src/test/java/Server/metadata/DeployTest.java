/*
 * Sends deploy and validate requests through ReposQueryClient to one ServerFixture on database
 * "deploy", shared by the class. send reduces each request to null or the thrown DeployException,
 * and codes turns that reply into the top code followed by one "code type name" per artifact, so
 * that tests compare plain lists. Partway through,
 * deployStoresThenRefusesDuplicatesUnlessOverwriteOrIgnore stops the server and assigns a new
 * server and client to the static fields, and expects components stored before the restart to be
 * found afterwards. The other tests then use the new instance.
 */
package Server.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import PrideTia.ICxServerError;
import PrideTia.IReposConnectorHelper;
import PrineVel.CxContext;
import PrineVel.metadata.DeployException;
import PrineVel.metadata.client.ProcessingInstructions;
import PrineVel.metadata.client.ReposQueryClient;
import PrineVel.metadata.model.Artifact;
import Server.ServerFixture;
import Server.RepositoryServices.ReposBusObjSpecification;
import Server.RepositoryServices.ReposScheduleEntry;
import Server.metadata.components.ComponentSet;

import com.ibm.btools.entity.CWTypeLibrary.property;
import com.ibm.btools.entity.ObjectProperties.ObjectProperties;
import com.ibm.btools.entity.ObjectProperties.object;

/**
 * Deploy and validate through ReposQueryClient.deploy against a production server.
 */
public class DeployTest {

    /** With a relationship's name: it is stored inactive, without run-time tables */
    private static final String NO_RUNTIME_SCHEMA = "OPT_DO_NOT_CREATE_RUNTIME_SCHEMA";

    private static ServerFixture server;
    private static ReposQueryClient client;

    @BeforeClass
    public static void start() throws Exception {
        server = new ServerFixture("deploy");
        // Every request goes through a SOAP transport session opened for the user admin.
        client = new ReposQueryClient("test", "1.0", server.engine.IgetSOAPSession("admin", "null"));
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /** @return null for 2812, else the reply */
    private static DeployException send(String operation, byte[] zip, String... options) throws Exception {
        // The options are copied into a mutable ArrayList. A deploy that returns without throwing
        // gives null, which the javadoc ties to 2812.
        try {
            client.deploy(new ZipInputStream(new ByteArrayInputStream(zip)),
                new ProcessingInstructions(operation, new ArrayList(Arrays.asList(options))), true);
            return null;
        }
        catch (DeployException e) {
            return e;
        }
    }

    /** The reply's code, then "code type name" per artifact */
    private static List<String> codes(DeployException e) {
        // For example, the missing prerequisite case gives ["2815", "2794 BusinessObject Nobody",
        // "2760 Connector Lonely"].
        List<String> codes = new ArrayList<>();
        codes.add(String.valueOf(e.getErrorCode()));
        for (Object o : e.getArtifacts()) {
            Artifact a = (Artifact) o;
            codes.add(a.getErrorCode() + " " + a.getType() + " " + a.getName());
        }
        return codes;
    }

    private static TestPackage lonelyConnector() {
        // The connector names BusinessObject Nobody as its supported object and as its
        // prerequisite, and the package never provides that object.
        return new TestPackage().add("Connector", "Lonely", "xml",
            "<ContainerConfig><name>Lonely</name><supportedBusObj>Nobody</supportedBusObj></ContainerConfig>", "BusinessObject/Nobody");
    }

    @Test
    public void deployStoresThenRefusesDuplicatesUnlessOverwriteOrIgnore() throws Exception {
        byte[] full = TestPackage.full().zip();
        // NO_RUNTIME_SCHEMA is followed by the relationship's name, CustomerIds, so the first
        // create stores it inactive and replies with 2810 alone.
        assertEquals(Arrays.asList("2810"), codes(send("create", full, NO_RUNTIME_SCHEMA, "CustomerIds")));
        ComponentSet stored = ComponentSet.home.newRepositoryComponentSet();
        // The array holds type and name pairs, and the loop steps by 2. The 8 pairs build the
        // expected refusal: 2765 followed by one 2107 per component, 9 entries in all.
        String[] components = {"BusinessObject", "Customer", "Connector", "ShopConnector", "NativeMap", "CustomerMap",
            "Relationship", "CustomerIds", "CollaborationTemplate", "OrderTemplate", "Collaboration", "OrderSync",
            "Benchmark", "OrderLoad", "DBConnection", "OrdersDB"};
        List<String> duplicates = new ArrayList<>(Arrays.asList("2765"));
        for (int i = 0; i < components.length; i += 2) {
            assertNotNull(components[i + 1], stored.lookupAvailable(components[i + 1], components[i]));
            duplicates.add("2107 " + components[i] + " " + components[i + 1]);
        }
        assertTrue(new ReposScheduleEntry().doSchedulesExist());
        ObjectProperties ops = new ObjectProperties();
        new ReposBusObjSpecification().getBOProperties(ops, "Customer");
        // Customer's stored object properties must hold 3 as the first property value of the first
        // object.
        assertEquals(3, ((property) ((object) ops.object.getAt(0)).property.getAt(0)).value.getIntValue());

        // the restart that 2810 asks for takes up the stored connector and collaboration
        server.stop();
        server = new ServerFixture("deploy");
        client = new ReposQueryClient("test", "1.0", server.engine.IgetSOAPSession("admin", "null"));
        assertEquals("ShopConnector", IReposConnectorHelper.narrow(server.engine.IgetConnector("ShopConnector")).Iname());
        server.engine.IgetConnController("ShopConnector");
        server.engine.IgetCollaboration("OrderSync");
        // An unknown collaboration raises ICxServerError with error number 1002.
        assertEquals(1002, assertThrows(ICxServerError.class, () -> server.engine.IgetCollaboration("NoSuch")).IerrorNumber);

        List<String> refused = codes(send("create", full));
        // Only the artifact entries are sorted, in place through subList, so the top code stays
        // first and the server's artifact order is not relied on.
        refused.subList(1, refused.size()).sort(null);
        duplicates.subList(1, duplicates.size()).sort(null);
        assertEquals(duplicates, refused);
        // With overwrite and the same option, the create succeeds again with 2810; with ignore,
        // the duplicates are skipped and send returns null.
        assertEquals(Arrays.asList("2810"), codes(send("create", full, "overwrite", NO_RUNTIME_SCHEMA, "CustomerIds")));
        assertNull(send("create", full, "ignore"));

        // once started, the relationship runs: it is not overwritten
        assertEquals(Arrays.asList("2810"), codes(send("create", full, "overwrite")));
        assertEquals(Arrays.asList("2811", "2881 Relationship CustomerIds"), codes(send("create", full, "overwrite")));
    }

    @Test
    public void missingPrerequisiteIsRefusedAndNamed() throws Exception {
        List<String> expected = Arrays.asList("2815", "2794 BusinessObject Nobody", "2760 Connector Lonely");
        assertEquals(expected, codes(send("create", lonelyConnector().zip())));
        // The refusal leaves nothing stored, so even the connector itself is absent.
        assertNull(ComponentSet.home.newRepositoryComponentSet().lookup("Lonely", "Connector"));
    }

    @Test
    public void theFailingEntryIsNamed() throws Exception {
        byte[] zip = new TestPackage().add("BusinessObject", "Solo", "xsd",
            "<schema xmlns=\"http://www.w3.org/2001/XMLSchema\" version=\"1.0.0\"><complexType name=\"Solo\"/></schema>")
            .entry("ObjectProperties.xml", "<ObjectProperties><object>").zip();
        DeployException e = send("create", zip);
        assertEquals(2819, e.getErrorCode());
        // The reply's text must equal catalog message 2819 generated with these arguments, so it
        // names the failing entry.
        assertEquals(CxContext.msgs.generateMsg(2819, 6, "ObjectProperties", "ObjectProperties", "ObjectProperties.xml").getMsg(), e.getMessage());
    }

    @Test
    public void validatesPackagesAndTheRepository() throws Exception {
        assertNull(send("validate", TestPackage.full().zip()));
        assertEquals(Arrays.asList("2815", "2794 BusinessObject Nobody", "2760 Connector Lonely"),
            codes(send("validate", lonelyConnector().zip())));
        // An empty byte array is a zip with no entries, which validates the stored repository
        // rather than a package.
        assertNull(send("validate", new byte[0])); // no package: the repository
        // A zip built by hand with a single Benchmark entry is refused with 2751 and no artifacts.
        ByteArrayOutputStream noGraph = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(noGraph)) {
            zip.putNextEntry(new ZipEntry("Benchmark/B.xml"));
            zip.write("<Benchmark><name>B</name></Benchmark>".getBytes("UTF-8"));
        }
        assertEquals(Arrays.asList("2751"), codes(send("validate", noGraph.toByteArray())));
    }
}
