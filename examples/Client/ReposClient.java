package Client;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.omg.CORBA.ORB;

import PrideTia.ICwServerException;
import PrideTia.IEngine;
import PrideTia.IEngineHelper;
import PrideTia.ITransportSession;

/**
 * The repository client example: reaches a running server through its IOR file
 * and runs one command.
 *
 *   java Client.ReposClient IOR_FILE USER PASSWORD COMMAND [ARGUMENTS]
 *
 * Commands: status, shutdown.
 */
public class ReposClient {

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("usage: ReposClient IOR_FILE USER PASSWORD COMMAND [ARGUMENTS]");
            System.exit(2);
        }
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        ORB orb = ORB.init(new String[0], new Properties());
        String ior = new String(Files.readAllBytes(Paths.get(args[0])), "US-ASCII").trim();
        IEngine engine = IEngineHelper.narrow(orb.string_to_object(ior));
        ITransportSession session;
        try {
            session = engine.IgetSOAPSession(args[1], args[2]);
        }
        catch (ICwServerException e) {
            System.err.println("refused: " + e.IerrorMessage);
            System.exit(1);
            return;
        }
        String command = args[3];
        if ("status".equals(command)) {
            System.out.println("version: " + engine.IgetServerVersion());
            System.out.println("uptime: " + engine.Iuptime());
            System.out.println("locale: " + engine.IgetLocale());
            System.out.println("memory: " + engine.IfreeMemory() + " free of " + engine.ItotalMemory());
        }
        else if ("shutdown".equals(command)) {
            engine.IshutdownGraceful();
            System.out.println("shutdown requested");
        }
        else {
            System.err.println("unknown command " + command);
            System.exit(2);
        }
        orb.destroy();
    }
}
