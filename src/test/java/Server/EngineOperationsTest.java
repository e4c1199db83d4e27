/*
 * Exercises IEngine operations and IReposConnector through the fixture's engine reference, backed
 * by a connector, a collaboration template and a collaboration that start() stores in the
 * repository. Setup writes these entities through a persistent session, creates empty source and
 * class files for the template, and points user.home at the fixture directory until stop()
 * restores it. Remote failures are checked by error number through assertFails. The tests share
 * this stored state; the connectors test changes and saves the connector.
 */
package Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import PrideTia.ICollaboration;
import PrideTia.ICwServerException;
import PrideTia.ICxServerError;
import PrideTia.IEngine;
import PrideTia.IReposConnector;
import PrideTia.IReposConnectorHelper;
import PrideTia.IResource;
import PrideTia._IResourceStub;
import PrineVel.CxConstant;
import PrineVel.CxContext;
import PrineVel.EngineGlobals;
import PrineVel.PersistentServices.PersistentSession;
import Server.RepositoryServices.ReposCollaboration;
import Server.RepositoryServices.ReposCollaborationTemplate;
import Server.RepositoryServices.ReposConnector;

import com.ibm.btools.entity.Collaboration.Collaboration_2;
import com.ibm.btools.entity.Connector.ContainerConfig;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlSerializer;

/**
 * The IEngine operations and IReposConnector through a second ORB, on a
 * connector and a collaboration stored as a deploy stores them.
 */
public class EngineOperationsTest {

    private static ServerFixture server;
    private static IEngine engine;
    private static String userHome;

    @BeforeClass
    public static void start() throws Exception {
        // Kept so stop() can restore it, since the property is global to the JVM.
        userHome = System.getProperty("user.home");
        server = new ServerFixture("engineops");
        engine = server.engine;
        // The template files created below go under the same directory.
        System.setProperty("user.home", server.dir.getPath());
        PersistentSession s = EngineGlobals.getEngine().getPersistentSession(0);
        try {
            ReposConnector connector = new ReposConnector();
            // The XML gives the connector its name, version 1.2.0, the supported business object
            // Customer and the ApplicationName property that the connectors test asserts.
            connector.initFromXml(read("<ContainerConfig><name>SAPConnector</name><version>1.2.0</version>"
                + "<supportedBusObj>Customer</supportedBusObj><property><name>ApplicationName</name><value>SAP</value></property>"
                + "</ContainerConfig>", new ContainerConfig()));
            connector.write(s);
            connector.createDomainMember();
            ReposCollaborationTemplate template = new ReposCollaborationTemplate();
            template.setEntityName("OrderTemplate");
            // Same sequence as the template in ReposEntitiesTest: set the XML, populate, mark as
            // new, then write.
            template.setXMLTemplate("<CollaborationTemplate><name>OrderTemplate</name><version>1.0.0</version></CollaborationTemplate>", false);
            template.populate(s);
            template.setIsNewObject(true);
            template.write(s);
            File dir = new File(server.dir, CxConstant.COLLAB_T_CLASS_DIRECTORY + "/UserCollaborations");
            dir.mkdirs();
            // Empty source and class files stand for the template's implementation, which loading
            // OrderSync in the collaborations test relies on.
            new File(dir, "OrderTemplate.java").createNewFile();
            new File(dir, "OrderTemplate.class").createNewFile();
            ReposCollaboration collaboration = new ReposCollaboration();
            collaboration.initFromXml(read("<Collaboration_2><name>OrderSync</name><template>OrderTemplate</template></Collaboration_2>",
                new Collaboration_2()));
            collaboration.write(s);
        }
        finally {
            // Released in finally so the session is returned even when setup throws.
            s.release();
        }
    }

    @AfterClass
    public static void stop() {
        System.setProperty("user.home", userHome);
        server.stop();
    }

    /**
     * Deserializes the UTF-8 bytes into the given entity and returns that entity, so the call can
     * be nested in initFromXml.
     */
    private static <T extends XmlObject> T read(String xml, T entity) {
        new XmlSerializer().deserialize(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), entity);
        return entity;
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, which the remote calls declare.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * Passes only when the call throws one of the two server exception types with the given
     * number, whose message then serves as the assertion message; the AssertionError from fail is
     * not caught, and any other exception propagates.
     */
    private static void assertFails(int number, Call call) throws Exception {
        try {
            call.run();
            fail("no error " + number);
        }
        catch (ICxServerError e) {
            assertEquals(e.IerrorMessage, number, e.IerrorNumber);
        }
        catch (ICwServerException e) {
            assertEquals(e.IerrorMessage, number, e.IerrorNumber);
        }
    }

    @Test
    public void interchangeObjects() throws Exception {
        assertTrue(engine.IfindRunningObjects().length >= 1);
        engine.IgetInterchangeObject("TraceHandle");
        engine.IobjectIsUpdated("TraceHandle");
        // Unknown names give error 1002 across all these lookups.
        assertFails(1002, () -> engine.IgetInterchangeObject("NoSuch"));
        assertFails(1002, () -> engine.Iunload("NoSuch"));
        assertFails(1002, () -> engine.Iload("NativeMaps/NoSuchMap.class"));
        assertFails(1002, () -> engine.IgetRunTimeEntity("NoSuchMap"));
        assertFails(1002, () -> engine.IgetTraceObject("NoSuch", "1"));
    }

    @Test
    public void collaborations() throws Exception {
        int running = engine.IfindRunningObjects().length;
        ICollaboration loaded = engine.IloadCollaboration("OrderSync");
        // Loading a collaboration adds exactly one running object.
        assertEquals(running + 1, engine.IfindRunningObjects().length);
        engine.IgetCollaboration("OrderSync");
        engine.IgetTraceObject("OrderSync", "1");
        // the enumeration's names, seen through a servant on the client's ORB
        POA poa = POAHelper.narrow(server.clientOrb.resolve_initial_references("RootPOA"));
        // The servant is created locally on the client ORB's root POA, and PartServant.part turns
        // the returned enumeration into a list of names.
        assertEquals(Arrays.asList("OrderSync"), PartServant.part(poa, new EngineServant(CxContext.config, null, null, poa).IgetCollaborations()));
        engine.IunloadCollaboration(loaded, false);
        // After unloading, the collaboration is no longer found, unloading it a second time fails
        // with 1002, and loading an unknown one gives 2102.
        assertFails(1002, () -> engine.IgetCollaboration("OrderSync"));
        assertFails(1002, () -> engine.IunloadCollaboration(loaded, true));
        assertFails(2102, () -> engine.IloadCollaboration("NoSuch"));
    }

    @Test
    public void connectors() throws Exception {
        engine.IgetConnController("SAPConnector");
        assertFails(1002, () -> engine.IgetConnector("NoSuch"));
        assertFails(1002, () -> engine.IgetConnController("NoSuch"));

        IReposConnector connector = IReposConnectorHelper.narrow(engine.IgetConnector("SAPConnector"));
        assertEquals("SAPConnector", connector.Iname());
        assertEquals("1.2.0", connector.Iversion());
        // 1.2.0 against 1.1.0 compares as 1, the stored version being the newer.
        assertEquals(1, connector.IcompareVersionTo("1.1.0"));
        // App-end configuration comes back as name=value lines, each ending in a newline.
        assertEquals("ApplicationName=SAP\n", connector.IgetAppEndConfigInfo());
        assertTrue(connector.IisMapped("Customer"));
        assertTrue(connector.ItoXML().contains("<supportedBusObj>Customer</supportedBusObj>"));
        connector.IgetProperty("ApplicationName");
        assertFails(1002, () -> connector.IgetProperty("NoSuch"));

        connector.IaddProperty(connector.IcreateEmptyProperty("Timeout"));
        connector.IaddMapping(connector.IcreateEmptyMap("CustomerMap"));
        connector.IaddSupportedSpec("Order", true);
        connector.IdeleteSupportedSpec("Customer");
        connector.IaddDeltaSupport("Order", false);
        connector.IlistenQueue("IN.Q");
        _IResourceStub resource = new _IResourceStub();
        // A client stub given the returned object's delegate, so the array holds an IResource that
        // calls through to it.
        resource._set_delegate(((ObjectImpl) connector.IgetEmptyResource("Pool"))._get_delegate());
        connector.IupdateResources(new IResource[] { resource });
        // Nothing above is checked until Isave; the assertions that follow read the saved state
        // back.
        connector.Isave();

        // Read straight from the repository, bypassing the engine; the empty property is stored
        // with its name only.
        String stored = new ReposConnector().retrieve("SAPConnector").toXML();
        assertTrue(stored, stored.contains("<property><name>Timeout</name></property>"));
        // A fresh reference shows the saved changes: the map and property added, Customer no
        // longer mapped, the queue set and one resource.
        IReposConnector again = IReposConnectorHelper.narrow(engine.IgetConnector("SAPConnector"));
        again.IgetProperty("Timeout");
        assertTrue(again.ItoXML().contains("<associatedMap>CustomerMap</associatedMap>"));
        assertFalse(again.IisMapped("Customer"));
        assertTrue(again.IisDeltaSupported("Order"));
        assertEquals("IN.Q", again.IlistenQueue());
        assertEquals(1, again.IgetAllResources().length);
        again.IgetResource("Pool");
        assertFails(1002, () -> again.IgetResource("NoSuch"));
    }
}
