/*
 * Each artifact element of the request is handled on its own: the map or template is retrieved by
 * name and compiled, and its messages and failure are collected. An InterchangeExceptions from
 * retrieve or compile counts as a failure carrying that exception's number and text. The error
 * element is appended only after that artifact's work ends, so earlier artifacts' errors stay in
 * the response whatever later ones do.
 */
package Server.metadata;

import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.metadata.client.NodeWriter;

import Server.RepositoryServices.ReposCollaborationTemplate;
import Server.RepositoryServices.ReposNativeMapDefinition;

import java.util.Collections;
import java.util.Enumeration;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Answers compile/compile: compiles the named maps and collaboration templates
 * (other types are skipped). A component that fails, or with ignorewarnings
 * unset reports any message, gets an error element under the envelope:
 * {@code <error><code/><artifact name type errorcode><message errormessage/>*</artifact></error>},
 * as ReposQueryClient.getCompileErrors reads it (the artifact at child index 1).
 */
public class CompileSOAPHandler extends RepositorySOAPHandler {

    public CompileSOAPHandler() {
        super("compile", "compile");
    }

    public void handleSOAPRequest(Node request, Node response) {
        NodeList artifacts = ((Element) request).getElementsByTagName("artifact");
        for (int i = 0; i < artifacts.getLength(); i++) {
            String name = ((Element) artifacts.item(i)).getAttribute("name");
            String type = ((Element) artifacts.item(i)).getAttribute("type");
            // This default is replaced only at 127, so a compile that fails without throwing is
            // reported with 3002.
            int code = 3002;
            boolean failed;
            Enumeration messages;
            try {
                // getAttribute gives an empty string for a missing attribute, so an artifact
                // without a type falls through to continue.
                if ("NativeMap".equals(type)) {
                    ReposNativeMapDefinition map = new ReposNativeMapDefinition().retrieve(name);
                    messages = map.compile();
                    failed = map.getStatus() == 11; // left "compile failed"
                }
                else if ("CollaborationTemplate".equals(type)) {
                    ReposCollaborationTemplate template = new ReposCollaborationTemplate().retrieve(name);
                    // The template's errors are read only after compile() has run.
                    failed = !template.compile();
                    messages = template.getErrors();
                }
                else {
                    continue;
                }
            }
            catch (InterchangeExceptions e) {
                code = e.getExceptionObject().getMsgNumber();
                failed = true;
                // An exception gives exactly one message element, holding the exception's text.
                messages = Collections.enumeration(Collections.singleton(e.getMessage()));
            }
            // Example: a template that compiles with two warnings, without ignorewarnings, gets an
            // error with two message elements. hasMoreElements does not consume the enumeration,
            // so appendError still sees every message.
            if (failed || (messages.hasMoreElements() && !isSet(request, "ignorewarnings"))) {
                appendError(response, name, type, code, messages);
            }
        }
    }

    private static void appendError(Node response, String name, String type, int code, Enumeration messages) {
        NodeWriter wr = new NodeWriter();
        // The envelope is found by tag name anywhere in the owner document, so the error goes
        // under the first envelope, not under the response node.
        Node envelope = response.getOwnerDocument().getElementsByTagName("SOAP-ENV:envelope").item(0);
        Node error = wr.createElement(envelope, "error");
        wr.createElement(error, "code", Integer.toString(code));
        Element artifact = wr.createElement(error, "artifact");
        artifact.setAttribute("name", name);
        artifact.setAttribute("type", type);
        // The same code is written twice, as the code element and as the errorcode attribute.
        artifact.setAttribute("errorcode", Integer.toString(code));
        while (messages.hasMoreElements()) {
            // String.valueOf writes "null" for a null message rather than throwing.
            wr.createElement(artifact, "message").setAttribute("errormessage", String.valueOf(messages.nextElement()));
        }
    }
}
