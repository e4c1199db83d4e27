/*
 * Runs getServerMode and getServerLocale of ReposQueryClient end to end: a stub transport hands
 * each request string to a SOAPRouter holding the mode and locale handlers and returns its reply
 * unchanged. The mode comes from the engine in the static EngineGlobals, so the mode test installs
 * one and tearDown clears it. Error codes are checked for a request no handler answers and for a
 * reply that is not SOAP.
 */
package Server.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import PrideTia._ITransportSessionStub;
import PrineVel.CxConfig;
import PrineVel.CxContext;
import PrineVel.CxLog;
import PrineVel.CxMsgCatalog;
import PrineVel.EngineGlobals;
import PrineVel.metadata.MetadataMessageException;
import PrineVel.metadata.MetadataTransportException;
import PrineVel.metadata.client.ReposQueryClient;
import Server.Engine;

/**
 * getServerMode and getServerLocale through ReposQueryClient, over an
 * in-process transport session that hands each request to a SOAPRouter.
 */
public class ServerQueriesSOAPHandlerTest {

    /**
     * Relative to the working directory; the design-mode step reads the same file.
     */
    private static final String SETTINGS = "config/InterchangeSystem.cfg";

    private ReposQueryClient client;

    @Before
    public void setUp() {
        CxContext.log = new CxLog();
        CxContext.msgs = new CxMsgCatalog();
        final SOAPRouter router = new SOAPRouter();
        router.registerHandler(new ServerModeSOAPHandler());
        router.registerHandler(new ServerLocaleSOAPHandler());
        client = new ReposQueryClient("test", "1.0", new _ITransportSessionStub() {
            public String Isend(String message) {
                return router.handleRequest(message);
            }
        });
    }

    @After
    public void tearDown() {
        // The engine is static, so clearing it keeps one test's engine from leaking into the next.
        EngineGlobals.setEngine(null);
    }

    @Test
    public void modeComesFromTheEngine() throws Exception {
        EngineGlobals.setEngine(new Engine(CxConfig.load(SETTINGS), null));
        assertEquals("production", client.getServerMode());

        String settings = new String(Files.readAllBytes(Paths.get(SETTINGS)), StandardCharsets.UTF_8);
        File design = File.createTempFile("design", ".cfg");
        design.deleteOnExit();
        // The copy switches to design mode only if the file holds this exact text with no spaces
        // between tags; otherwise the copy equals the original and the check below fails.
        Files.write(design.toPath(), settings.replace("<name>DESIGN_MODE</name><value>false</value>",
            "<name>DESIGN_MODE</name><value>true</value>").getBytes(StandardCharsets.UTF_8));
        EngineGlobals.setEngine(new Engine(CxConfig.load(design.getPath()), null));
        assertEquals("design", client.getServerMode());
    }

    @Test
    public void localeIsTheServersDefault() throws Exception {
        assertEquals(Locale.getDefault().toString(), client.getServerLocale());
    }

    @Test
    public void requestWithoutHandlerIsMessageException205AndAnUnparsableReplyTransportError200() throws Exception {
        try {
            // No handler answers summary, so the router faults and the client raises
            // MetadataMessageException 205; a reply that cannot be parsed instead gives
            // MetadataTransportException 200.
            client.summary();
            fail("summary answered");
        }
        catch (MetadataMessageException e) {
            assertEquals(205, e.getErrorCode());
        }
        ReposQueryClient junk = new ReposQueryClient("test", "1.0", new _ITransportSessionStub() {
            public String Isend(String message) {
                return "not a reply";
            }
        });
        try {
            junk.getServerMode();
            fail("a reply that is no SOAP was read");
        }
        catch (MetadataTransportException e) {
            assertEquals(200, e.getErrorCode());
        }
    }
}
