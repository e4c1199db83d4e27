package Server;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.omg.CORBA.ORB;

import PrideTia.IEngine;
import PrideTia.IEngineHelper;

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
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File ior = new File(dir, "server.ior");
        String cfg = new String(Files.readAllBytes(Paths.get("config/InterchangeSystem.cfg")), "UTF-8")
            .replace("jdbc:db2:InterchangeRepository", "jdbc:db2:mem:" + dbName)
            .replace("<value>14500</value>", "<value>" + port + "</value>")
            .replace("<value>InterchangeServer.ior</value>", "<value>" + ior.getPath() + "</value>")
            .replace("<name>DESIGN_MODE</name><value>false</value>", "<name>DESIGN_MODE</name><value>" + designMode + "</value>");
        settings = new File(dir, "test.cfg");
        Files.write(settings.toPath(), cfg.getBytes("UTF-8"));
        InterchangeServer.start(settings.getPath());
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        Properties props = new Properties();
        props.setProperty("com.sun.corba.ee.transport.ORBWaitForResponseTimeout", "60000");
        clientOrb = ORB.init(new String[0], props);
        String ref = new String(Files.readAllBytes(ior.toPath()), "US-ASCII").trim();
        engine = IEngineHelper.narrow(clientOrb.string_to_object(ref));
    }

    public void stop() {
        engine.IshutdownImmediate();
        clientOrb.destroy();
    }
}
