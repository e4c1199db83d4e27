/*
 * Boots the server process: main passes the settings path to start, which fills the shared
 * CxContext slots (log, message catalog, config, trace, domain state manager), builds the engine
 * on a "REPOSITORY" session pool, loads the stored repository content into the runtime, registers
 * the SOAP handlers on a router and publishes the engine servant through CORBA. The order matters:
 * the log and catalog must exist before anything reports, and the engine must be in EngineGlobals
 * and the domain state manager in CxContext before openRepository uses them. main then blocks on
 * the stopped latch until stop counts it down.
 */
package Server;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UserException;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import PrineVel.CxConfig;
import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.CxLog;
import PrineVel.CxMsgCatalog;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.PersistentServices.ConnectionCache;
import PrineVel.PersistentServices.PersistentSession;
import PrineVel.PersistentServices.SessionInitializer;
import PrineVel.PersistentServices.SessionPool;
import PrineVel.SystemManagement.DomainStateManager;
import PrineVel.Tracing.Trace;
import Server.RepositoryServices.ReposBusObjSpecification;
import Server.RepositoryServices.ReposCollaboration;
import Server.RepositoryServices.ReposConnector;
import Server.RepositoryServices.ReposNativeMapDefinition;
import Server.RepositoryServices.RepositoryEntity;
import Server.metadata.CompileSOAPHandler;
import Server.metadata.CxExportSOAPHandler;
import Server.metadata.DeleteSOAPHandler;
import Server.metadata.DeploySOAPHandler;
import Server.metadata.ReposQuerySOAPHandler;
import Server.metadata.ReposSummarySOAPHandler;
import Server.metadata.ReposUpdateSOAPHandler;
import Server.metadata.SOAPRouter;
import Server.metadata.ServerLocaleSOAPHandler;
import Server.metadata.ServerModeSOAPHandler;

/**
 * The server's start: java Server.InterchangeServer SETTINGS_FILE
 */
public class InterchangeServer {

    /**
     * Volatile because start replaces the latch while main and stop may read it from other
     * threads; main waits on it and stop releases it.
     */
    private static volatile CountDownLatch stopped = new CountDownLatch(1);

    public static void main(String[] args) throws InterruptedException {
        // With no argument, the empty string is passed on to CxConfig.load unchanged.
        String settings = args.length > 0 ? args[0] : "";
        try {
            start(settings);
        }
        catch (InterchangeExceptions e) {
            // A failed start is logged as message 1001 with the settings path and the cause, and
            // the process exits with status 1; runtime exceptions are not caught here and leave
            // main.
            CxContext.log.logMsg(CxContext.msgs.generateMsg(1001, 7, settings, e.getMessage()));
            System.exit(1);
        }
        // Blocks until stop() is called, while the ORB serves requests.
        stopped.await();
        System.exit(0);
    }

    /** Brings the server up from its settings file and returns its engine. */
    public static Engine start(String settingsFile) throws InterchangeExceptions {
        // The log and message catalog come first because every later failure, including the 1001
        // message in main, is reported through them.
        CxContext.log = new CxLog();
        CxContext.msgs = new CxMsgCatalog();
        CxConfig config = CxConfig.load(settingsFile);
        CxContext.config = config;
        CxContext.trace = new Trace(config);
        ConnectionCache.initDrivers();

        SessionPool reposPool = SessionPool.createSessionPool("REPOSITORY");
        Engine engine = new Engine(config, reposPool);
        // Published before openRepository, which reaches the engine through
        // EngineGlobals.getEngine() to load configured collaborations.
        EngineGlobals.setEngine(engine);
        // Must exist before openRepository, which adds each stored collaboration's identity to it.
        CxContext.domainStateManager = new DomainStateManager();
        openRepository(reposPool);

        String name = config.getAttrValue("SERVER", "NAME");
        String version = config.getAttrValue("SERVER", "VERSION");
        SOAPRouter router = new SOAPRouter(name, version);
        router.registerHandler(new ServerModeSOAPHandler());
        router.registerHandler(new ServerLocaleSOAPHandler());
        router.registerHandler(new CxExportSOAPHandler());
        router.registerHandler(new ReposQuerySOAPHandler());
        router.registerHandler(new ReposSummarySOAPHandler());
        router.registerHandler(new ReposUpdateSOAPHandler());
        router.registerHandler(new DeleteSOAPHandler());
        router.registerHandler(new CompileSOAPHandler());
        router.registerHandler(new DeploySOAPHandler());
        // A fresh latch for each start, so a count from an earlier run does not release this one.
        stopped = new CountDownLatch(1);
        // The ORB comes last, so the IOR file is written only after the repository is loaded and
        // every handler is registered.
        startOrb(config, router);
        CxContext.log.logMsg(CxContext.msgs.generateMsg(1000, 5, name, version));
        return engine;
    }

    /**
     * Creates the repository tables that are absent, registers the maps'
     * accessors on the pool's sessions and makes the stored business object
     * definitions, connectors and collaborations known to the server, as a
     * deploy does for those it stores (ContentDeployer.updateRuntime).
     */
    public static void openRepository(SessionPool reposPool) throws InterchangeExceptions {
        // Added before createRepository so the map definition's tables are among those created.
        RepositoryEntity.addStorable(new ReposNativeMapDefinition());
        PersistentSession ps = reposPool.getSession();
        try {
            RepositoryEntity.createRepository(ps);
            // Applied to the current session at once and added to the pool's initializer, so
            // sessions the pool opens later get the map accessors too.
            SessionInitializer.Registrar maps = new SessionInitializer.Registrar() {
                public void registerDBAccessors(PersistentSession s) throws InterchangeExceptions {
                    ReposNativeMapDefinition m = new ReposNativeMapDefinition();
                    m.registerAccessors(s);
                    m.registerSpecialAccessors(s);
                }
            };
            maps.registerDBAccessors(ps);
            reposPool.getInitializer().addRegistrar(maps);
        }
        finally {
            // The session goes back to the pool even when table creation or accessor registration
            // fails.
            ps.release();
        }
        ReposBusObjSpecification.loadBOSpecDir();
        // A failure for any connector ends openRepository and thus start, unlike collaborations
        // below.
        for (Enumeration e = new ReposConnector().retrieve(); e.hasMoreElements();) {
            ((ReposConnector) e.nextElement()).createDomainMember();
        }
        for (Enumeration e = new ReposCollaboration().retrieve(); e.hasMoreElements();) {
            ReposCollaboration collaboration = (ReposCollaboration) e.nextElement();
            try {
                // A collaboration that fails to register or load is logged and skipped so the rest
                // still come up; only configured ones are loaded into the engine.
                CxContext.domainStateManager.addMember(collaboration.createDomainIdentity());
                if (collaboration.getIsConfigured()) {
                    EngineGlobals.getEngine().loadCollaboration(collaboration.getEntityName(), true);
                }
            }
            catch (InterchangeExceptions ex) {
                CxContext.log.logMsg(ex.getExceptionObject());
            }
        }
    }

    /** Serves the IEngine on 127.0.0.1 at the ORB port and writes its IOR to the IOR file. */
    private static void startOrb(CxConfig config, SOAPRouter router) throws InterchangeExceptions {
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        Properties props = new Properties();
        // The ORB listens only on the loopback address, at the port from the ORB section's PORT
        // setting.
        props.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        props.setProperty("com.sun.corba.ee.ORBServerPort", config.getAttrValue("ORB", "PORT"));
        String iorFile = config.getAttrValue("ORB", "IOR_FILE");
        try {
            ORB orb = ORB.init(new String[0], props);
            POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            // The POA manager is activated so requests on the servant's reference are dispatched
            // rather than held.
            poa.the_POAManager().activate();
            EngineServant servant = new EngineServant(config, router, orb, poa);
            // The stringified reference goes to IOR_FILE for local clients; FileWriter replaces
            // any earlier file.
            String ior = orb.object_to_string(poa.servant_to_reference(servant));
            Writer w = new FileWriter(iorFile);
            try {
                w.write(ior);
            }
            finally {
                // Closed even when writing fails.
                w.close();
            }
        }
        catch (IOException e) {
            // I/O, CORBA user and CORBA system failures all become an InterchangeExceptions with
            // text "ORB: " plus the cause, which main logs as 1001.
            throw new InterchangeExceptions(new CxExceptionObject("Error", 0, 7, "ORB: " + e));
        }
        catch (UserException e) {
            throw new InterchangeExceptions(new CxExceptionObject("Error", 0, 7, "ORB: " + e));
        }
        catch (SystemException e) {
            throw new InterchangeExceptions(new CxExceptionObject("Error", 0, 7, "ORB: " + e));
        }
    }

    /** Ends the server: main returns. */
    public static void stop() {
        // Releases main's await, after which main exits with status 0; it counts down the latch
        // installed by the latest start.
        stopped.countDown();
    }
}
