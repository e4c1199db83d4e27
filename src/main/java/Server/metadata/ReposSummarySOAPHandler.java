/*
 * Every matching artifact is added to one RepositorySummary before anything is written. A
 * RepositoryException while matching is rethrown as IllegalStateException with only its message.
 */
package Server.metadata;

import PrineVel.Exceptions.RepositoryException;
import PrineVel.metadata.model.Artifact;

import com.ibm.btools.entity.RepositoryAPI.RepositorySummary;

import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * Answers ReposQuery/summary: a RepositorySummary of the stored components
 * that match the request's wildcards (the client asks for all).
 */
public class ReposSummarySOAPHandler extends RepositorySOAPHandler {

    public ReposSummarySOAPHandler() {
        super("ReposQuery", "summary");
    }

    public void handleSOAPRequest(Node request, Node response) {
        RepositorySummary summary = new RepositorySummary();
        try {
            for (Iterator it = matching(request).iterator(); it.hasNext();) {
                summary.addArtifact(((Artifact) it.next()).toXmlArtifact());
            }
        }
        catch (RepositoryException e) {
            throw new IllegalStateException(e.getMessage());
        }
        // The write comes after the loop, so a failure while matching leaves no partial summary in
        // the response.
        write(response, summary);
    }
}
