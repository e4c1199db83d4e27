package Server.metadata;

import PrineVel.Exceptions.RepositoryException;
import PrineVel.metadata.model.Artifact;

import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * Answers ReposQuery/query: an artifact element for each stored component
 * whose name and type match the request's wildcards.
 */
public class ReposQuerySOAPHandler extends RepositorySOAPHandler {

    public ReposQuerySOAPHandler() {
        super("ReposQuery", "query");
    }

    public void handleSOAPRequest(Node request, Node response) {
        try {
            for (Iterator it = matching(request).iterator(); it.hasNext();) {
                write(response, ((Artifact) it.next()).toXmlArtifact());
            }
        }
        catch (RepositoryException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }
}
