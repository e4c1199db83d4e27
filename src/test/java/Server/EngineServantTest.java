/*
 * Tests the engine servant through the fixture's engine reference: status calls, SOAP requests
 * routed both as bytes over a transport session and as a string, and user checks. faultOf parses a
 * reply, asserts that it is an error response and returns the first fault's number.
 */
package Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import PrideTia.ICwServerException;
import PrideTia.ICxServerError;
import PrideTia.ITransportSession;
import PrineVel.CxConfig;
import PrineVel.SOAPServices.CxSOAPFault;
import PrineVel.SOAPServices.SOAPRequestDocument;
import PrineVel.SOAPServices.SOAPResponseDocument;

public class EngineServantTest {

    private static ServerFixture server;

    @BeforeClass
    public static void start() throws Exception {
        server = new ServerFixture("engine");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * The reply must be an error; only the first fault's number is returned.
     */
    private static int faultOf(String reply) throws Exception {
        SOAPResponseDocument resp = new SOAPResponseDocument(reply, true);
        assertTrue(resp.isErrorResponse());
        return ((CxSOAPFault) resp.getFaults().get(0)).getErrorNumber();
    }

    @Test
    public void answersStatusOverASecondOrb() {
        server.engine.testAlive();
        // These status values come from the fixture's configured server.
        assertEquals("4.2.0", server.engine.IgetServerVersion());
        assertTrue(server.engine.IserverUp());
        assertTrue(server.engine.Iuptime().contains("days"));
        assertEquals("JMS", server.engine.IgetConfiguredMessaging());
    }

    /** Requests as bytes and straight to the engine reach the router (Isend: every client test) */
    @Test
    public void bytesAndEngineRequestsReachTheRouter() throws Exception {
        // The password is the literal four-letter string, the one the fixture's admin user
        // accepts.
        ITransportSession session = server.engine.IgetSOAPSession("admin", "null");
        String unknown = new SOAPRequestDocument("NoSuch", "operation", null, "", "").getDOMString();
        // The same unknown request gives 36503 whether sent as US-ASCII bytes over the session or
        // as a string to the engine.
        assertEquals(36503, faultOf(new String(session.IsendBytes(unknown.getBytes("US-ASCII")), "US-ASCII")));
        assertEquals(36503, faultOf(server.engine.ISOAPRequest(unknown)));
    }

    @Test
    public void refusesAWrongPassword() throws Exception {
        try {
            // Both session kinds refuse a wrong password with 1003, though each throws its own
            // exception type.
            server.engine.IgetSOAPSession("admin", "wrong");
            fail("wrong password accepted");
        }
        catch (ICwServerException e) {
            assertEquals(1003, e.IerrorNumber);
            assertFalse(e.IerrorMessage.isEmpty());
        }
        try {
            server.engine.IgetRepositorySession("admin", "wrong");
            fail("wrong password accepted for a repository session");
        }
        catch (ICxServerError e) {
            assertEquals(1003, e.IerrorNumber);
        }
        // settings without the admin user and password let nobody in
        String settings = new String(Files.readAllBytes(server.settings.toPath()), StandardCharsets.UTF_8);
        File noAdmin = new File(server.dir, "noadmin.cfg");
        // A copy of the settings with the ADMIN entry renamed, so no admin user is configured.
        Files.write(noAdmin.toPath(), settings.replace("<name>ADMIN</name>", "<name>NO_ADMIN</name>").getBytes(StandardCharsets.UTF_8));
        try {
            new EngineServant(CxConfig.load(noAdmin.getPath()), null, null, null).checkUser("", "");
            fail("an empty user and password accepted");
        }
        catch (ICwServerException e) {
            assertEquals(1003, e.IerrorNumber);
        }
    }
}
