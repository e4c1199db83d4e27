/*
 * Provides two ways to run server code inside a test. The constructor copies
 * config/InterchangeSystem.cfg with four text replacements: an in-memory database, a free port, an
 * IOR file path and design mode. It then starts InterchangeServer and narrows the IOR that the
 * server wrote into an IEngine over a separate client ORB. pool writes a minimal settings file and
 * assigns the static CxContext fields, so every call replaces them for the whole JVM. repository
 * builds an Engine over such a pool without any ORB. RepositoryTest and the XML and assertion
 * helpers are shared by the test classes.
 */
package Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;
import org.omg.CORBA.ORB;

import PrideTia.IEngine;
import PrideTia.IEngineHelper;
import PrineVel.CxConfig;
import PrineVel.CxContext;
import PrineVel.CxLog;
import PrineVel.CxMsgCatalog;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.PersistentServices.ConnectionCache;
import PrineVel.PersistentServices.PersistentSession;
import PrineVel.PersistentServices.SessionPool;
import PrineVel.SystemManagement.DomainStateManager;
import PrineVel.Tracing.Trace;

import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlSerializer;

/**
 * Starts the server in this process from the shipped settings, on an in-memory
 * repository database and a free port, and reaches it through a second ORB as
 * a client would.
 */
public class ServerFixture {

    public final File dir;
    public final File settings;
    public final ORB clientOrb;
    public final IEngine engine;

    public ServerFixture(String dbName) throws Exception {
        this(dbName, false);
    }

    public ServerFixture(String dbName, boolean designMode) throws Exception {
        dir = Files.createTempDirectory("server").toFile();
        int port;
        // Binding port 0 lets the operating system choose a free port; the socket is closed again
        // so that the server can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File ior = new File(dir, "server.ior");
        // Each replace matches only the exact shipped text, so a formatting change in the cfg
        // leaves that setting as shipped, with no error.
        String cfg = new String(Files.readAllBytes(Paths.get("config/InterchangeSystem.cfg")), "UTF-8")
            .replace("jdbc:db2:InterchangeRepository", "jdbc:db2:mem:" + dbName)
            .replace("<value>14500</value>", "<value>" + port + "</value>")
            .replace("<value>InterchangeServer.ior</value>", "<value>" + ior.getPath() + "</value>")
            .replace("<name>DESIGN_MODE</name><value>false</value>", "<name>DESIGN_MODE</name><value>" + designMode + "</value>");
        settings = new File(dir, "test.cfg");
        Files.write(settings.toPath(), cfg.getBytes("UTF-8"));
        // The IOR file is read as soon as start returns, so start must have written it by then.
        InterchangeServer.start(settings.getPath());
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        Properties props = new Properties();
        // The client waits up to 60000 ms, which is 60 s, for each reply.
        props.setProperty("com.sun.corba.ee.transport.ORBWaitForResponseTimeout", "60000");
        clientOrb = ORB.init(new String[0], props);
        // The IOR is read as ASCII and trimmed of surrounding whitespace, such as a trailing
        // newline, before string_to_object parses it.
        String ref = new String(Files.readAllBytes(ior.toPath()), "US-ASCII").trim();
        engine = IEngineHelper.narrow(clientOrb.string_to_object(ref));
    }

    public void stop() {
        // The shutdown request travels over clientOrb, so the ORB is destroyed only afterwards.
        engine.IshutdownImmediate();
        clientOrb.destroy();
    }

    /** Fills CxContext from settings naming only the database jdbc:db2:mem:NAME and gives a pool over it */
    public static SessionPool pool(String dbName) throws Exception {
        // The settings file holds only the DB_CONNECTIVITY section, with at most 3 connections,
        // and is removed when the JVM exits.
        Path settings = Files.createTempFile(dbName, ".cfg");
        settings.toFile().deleteOnExit();
        Files.write(settings, ("<ContainerConfig><section><name>DB_CONNECTIVITY</name>"
            + "<attribute><name>DBMS</name><value>DB2</value></attribute>"
            + "<attribute><name>URL</name><value>jdbc:db2:mem:" + dbName + "</value></attribute>"
            + "<attribute><name>USER</name><value>cxadmin</value></attribute>"
            + "<attribute><name>PASSWORD</name><value>secret</value></attribute>"
            + "<attribute><name>MAX_CONNECTIONS</name><value>3</value></attribute>"
            + "</section></ContainerConfig>").getBytes("UTF-8"));
        // These are static fields, so a later call to pool, or the constructor's server start,
        // replaces the context of every engine in the JVM.
        CxContext.config = CxConfig.load(settings.toString());
        CxContext.log = new CxLog();
        CxContext.msgs = new CxMsgCatalog();
        CxContext.trace = new Trace(CxContext.config);
        CxContext.domainStateManager = new DomainStateManager();
        ConnectionCache.initDrivers();
        return SessionPool.createSessionPool(dbName);
    }

    /** The engine, without its ORB, over pool(dbName) with the repository opened as the start does */
    public static Engine repository(String dbName) throws Exception {
        SessionPool pool = pool(dbName);
        // The engine is registered in EngineGlobals before openRepository runs, matching the order
        // used at start.
        Engine engine = new Engine(CxContext.config, pool);
        EngineGlobals.setEngine(engine);
        InterchangeServer.openRepository(pool);
        return engine;
    }

    /** A test class over a repository(dbName) it opens into engine: a session for each test, user.home restored */
    public abstract static class RepositoryTest {
        /**
         * One temporary folder is created per test class and removed after that class finishes.
         */
        @ClassRule
        public static TemporaryFolder tmp = new TemporaryFolder();
        private static final String userHome = System.getProperty("user.home");
        protected static Engine engine;
        protected PersistentSession session;

        @Before
        public void getSession() throws Exception {
            // Each test gets a session that @After releases. A test that releases the session
            // itself must store a fresh one here before it ends.
            session = engine.getPersistentSession(2);
        }

        @After
        public void releaseSession() {
            session.release();
        }

        @AfterClass
        public static void restoreUserHome() {
            System.setProperty("user.home", userHome);
        }
    }

    /**
     * Deserializes the UTF-8 bytes of xml into the given entity and returns that same object.
     */
    public static <T extends XmlObject> T read(String xml, T entity) {
        new XmlSerializer().deserialize(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), entity);
        return entity;
    }

    public static String write(XmlObject entity) {
        StringWriter w = new StringWriter();
        new XmlSerializer().serialize(entity, w);
        return w.toString();
    }

    /**
     * Passes only if r throws the expected type and that exception carries msgNumber as its
     * message number.
     */
    public static void assertFails(int msgNumber, Class<? extends InterchangeExceptions> expected, ThrowingRunnable r) {
        assertEquals(msgNumber, assertThrows(expected, r).getExceptionObject().getMsgNumber());
    }
}
