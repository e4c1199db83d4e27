package Server.metadata;

import PrineVel.Exceptions.RepositoryException;
import PrineVel.SOAPServices.CxSOAPHandler;
import PrineVel.metadata.client.NodeWriter;
import PrineVel.metadata.model.Artifact;

import Server.metadata.components.Artifacts;
import Server.metadata.components.ComponentSet;

import com.ibm.btools.orion.XmlObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the handlers of the repository client's query, summary, update,
 * delete and compile requests: their key (no sub-operation) and what they share.
 */
abstract class RepositorySOAPHandler implements CxSOAPHandler {

    private final String module;
    private final String operation;

    RepositorySOAPHandler(String module, String operation) {
        this.module = module;
        this.operation = operation;
    }

    public String getModule() {
        return module;
    }

    public String getOperation() {
        return operation;
    }

    /**
     * A null sub-operation keys the handler by module and operation alone.
     */
    public String getSubOperation() {
        return null;
    }

    /** Whether the request has the flag element (the client sends it only when true). */
    static boolean isSet(Node request, String flag) {
        // Counts elements with that tag at any depth, not just direct children; the flag's text is
        // never read.
        return ((Element) request).getElementsByTagName(flag).getLength() > 0;
    }

    /**
     * The Artifacts of the stored components whose name and type match those of
     * the request's first artifact element: "*" matches any characters, and
     * "*n" and "*t" match every name and type.
     */
    static Set matching(Node request) throws RepositoryException {
        // Only the first artifact element counts. With none, item(0) is null and getAttribute
        // throws NullPointerException. A missing attribute reads as "", which matches only an
        // empty name.
        Element query = (Element) ((Element) request).getElementsByTagName("artifact").item(0);
        Pattern name = pattern(query.getAttribute("name"), "*n");
        Pattern type = pattern(query.getAttribute("type"), "*t");
        // Non-matching artifacts are removed through the iterator, so the pruned set itself is
        // returned.
        Set artifacts = Artifacts.home.createArtifacts(ComponentSet.home.newRepositoryComponentSet()).getAvailableArtifacts();
        for (Iterator it = artifacts.iterator(); it.hasNext();) {
            Artifact a = (Artifact) it.next();
            if (!name.matcher(a.getName()).matches() || !type.matcher(a.getType()).matches()) {
                it.remove();
            }
        }
        return artifacts;
    }

    private static Pattern pattern(String wildcard, String all) {
        // Other regex characters stay literal. Example: "Ord*" becomes \QOrd\E.*\Q\E, matching
        // "Order". Only exactly "*n" or "*t" means all, though a lone "*" also matches everything.
        return Pattern.compile(wildcard.equals(all) ? ".*" : Pattern.quote(wildcard).replace("*", "\\E.*\\Q"));
    }

    /** Appends the element of the bound object to the response. */
    static void write(Node response, XmlObject object) {
        try {
            new NodeWriter().write(response, object, null, false);
        }
        catch (IOException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }
}
