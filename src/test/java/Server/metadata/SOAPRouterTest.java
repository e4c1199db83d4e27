/*
 * Drives SOAPRouter through both its String and byte[] handleRequest and parses each reply back.
 * One echo handler, for module Test and operation echo, records what it finds in the request body
 * in the shared seen list and answers with a result element. The non-ASCII TEXT must survive both
 * directions while every serialized request and reply stays ASCII.
 */
package Server.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import PrineVel.CxContext;
import PrineVel.CxLog;
import PrineVel.CxMsgCatalog;
import PrineVel.SOAPServices.CxSOAPFault;
import PrineVel.SOAPServices.CxSOAPHandler;
import PrineVel.SOAPServices.SOAPRequestDocument;
import PrineVel.SOAPServices.SOAPResponseDocument;

public class SOAPRouterTest {

    /**
     * Holds two non-ASCII characters, so the ASCII checks pass only if documents encode them and
     * parsing restores them.
     */
    private static final String TEXT = "caf\u00e9 \u20ac";

    private SOAPRouter router;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() {
        // The static context is replaced before each test, so no log or message catalog carries
        // over from an earlier test.
        CxContext.log = new CxLog();
        CxContext.msgs = new CxMsgCatalog();
        router = new SOAPRouter();
        router.registerHandler(new CxSOAPHandler() {
            public String getModule() { return "Test"; }
            public String getOperation() { return "echo"; }
            public String getSubOperation() { return null; }
            // Reads the body by position: item(0) is element a, item(1) the one-space text node
            // and item(2) element b, so the router must pass the body on with its whitespace node
            // kept. Each call adds exactly three strings to seen.
            public void handleSOAPRequest(Node request, Node response) {
                Node first = request.getChildNodes().item(0);
                Node second = request.getChildNodes().item(2);
                seen.add(first.getNodeName() + "=" + first.getTextContent());
                seen.add(request.getChildNodes().item(1).getNodeValue());
                seen.add(second.getNodeName());
                Element result = response.getOwnerDocument().createElement("result");
                result.setTextContent(first.getTextContent());
                response.appendChild(result);
            }
        });
    }

    /** A request for module/operation with payload: a, one-space separator, b. */
    private static SOAPRequestDocument request(String module, String operation) {
        SOAPRequestDocument req = new SOAPRequestDocument(module, operation, null, "test", null);
        Node body = req.getBodyNode();
        Document doc = body.getOwnerDocument();
        Element a = doc.createElement("a");
        a.setTextContent(TEXT);
        body.appendChild(a);
        body.appendChild(doc.createTextNode(" "));
        body.appendChild(doc.createElement("b"));
        return req;
    }

    private static void assertAscii(String s) {
        assertNotNull(s);
        // The string itself is the failure message, so a non-ASCII reply is shown in full.
        assertTrue(s, s.chars().allMatch(c -> c < 128));
    }

    private static CxSOAPFault fault(String reply) throws Exception {
        assertAscii(reply);
        SOAPResponseDocument resp = new SOAPResponseDocument(reply, true);
        assertTrue(resp.isErrorResponse());
        // The fault must be the body's first child, with faultcode, faultstring and detail as its
        // first three children in that order.
        Node f = resp.getBodyNode().getFirstChild();
        assertEquals("SOAP-ENV:Fault", f.getNodeName());
        assertEquals("faultcode", f.getChildNodes().item(0).getNodeName());
        assertEquals("faultstring", f.getChildNodes().item(1).getNodeName());
        assertEquals("detail", f.getChildNodes().item(2).getNodeName());
        return (CxSOAPFault) resp.getFaults().get(0);
    }

    @Test
    public void handlerGetsPayloadAndAnswers() throws Exception {
        String reqStr = request("Test", "echo").getDOMString();
        assertAscii(reqStr);
        assertTrue(reqStr, reqStr.contains("<SOAP-ENV:envelope"));

        String reply = router.handleRequest(reqStr);
        assertAscii(reply);
        SOAPResponseDocument resp = new SOAPResponseDocument(reply, true);
        assertFalse(resp.isErrorResponse());
        // seen joins its strings with ", ", and the middle one is a single space, so the list
        // reads "a=" plus TEXT, then ",  ," with two spaces, then " b".
        assertEquals("[a=" + TEXT + ",  , b]", seen.toString());
        Node result = resp.getBodyNode().getChildNodes().item(0);
        assertEquals("result", result.getNodeName());
        assertEquals(TEXT, result.getTextContent());
        assertEquals("SOAP-ENV:envelope", resp.getBodyNode().getParentNode().getNodeName());

        // The reply bytes are decoded as US-ASCII, which gives back TEXT only because they hold no
        // raw non-ASCII byte.
        byte[] replyBytes = router.handleRequest(request("Test", "echo").getDOMByteArray());
        resp = new SOAPResponseDocument(new String(replyBytes, StandardCharsets.US_ASCII), true);
        assertEquals(TEXT, resp.getBodyNode().getFirstChild().getTextContent());
        // Two handled requests times three entries each gives 6.
        assertEquals(6, seen.size());
    }

    @Test
    public void unknownHandlerIsFault36503() throws Exception {
        CxSOAPFault f = fault(router.handleRequest(request("Test", "nothing").getDOMString()));
        assertEquals(36503, f.getErrorNumber());
        // The fault text must name the lookup key, module Test followed directly by operation
        // nothing.
        assertTrue(f.getErrorMsg(), f.getErrorMsg().contains("Testnothing"));
        assertEquals(36503, fault(new String(router.handleRequest(request("Test", "nothing").getDOMByteArray()),
            StandardCharsets.US_ASCII)).getErrorNumber());
        assertTrue(seen.isEmpty());
    }

    @Test
    public void malformedRequestIsFault36501() throws Exception {
        // Three kinds of broken input must all give 36501: XML cut off mid-tag, well-formed XML
        // that is not a SOAP envelope, and bytes that are not XML.
        assertEquals(36501, fault(router.handleRequest("<SOAP-ENV:envelope><oops")).getErrorNumber());
        assertEquals(36501, fault(router.handleRequest("<envelope><Header/></envelope>")).getErrorNumber());
        assertEquals(36501, fault(new String(router.handleRequest("no xml".getBytes(StandardCharsets.US_ASCII)),
            StandardCharsets.US_ASCII)).getErrorNumber());
        assertTrue(seen.isEmpty());
    }
}
