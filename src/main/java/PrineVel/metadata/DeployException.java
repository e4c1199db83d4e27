package PrineVel.metadata;

import PrineVel.metadata.model.Artifact;

import com.ibm.btools.entity.RepositoryAPI.artifact;
import com.ibm.btools.entity.RepositoryAPI.deployException;
import com.ibm.btools.orion.XmlObjectVector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A general exception for metadata deployment failures; in particular, failures
 * resulting from a deploy operation of a repository package.
 * 
 * Extends CxException with deployment-specific support. This includes
 * a store of the Artifact objects provided by the server that correspond
 * to the objects included in the deployment for which the operation
 * failed. The Artifact for a component provides information about what
 * error(s) caused a given object not to be deployed to the repository.
 * 
 * A flag indicating whether or not a deployment was successful is also
 * provided.
 * 
 */
public class DeployException extends CxException {
    private static final String copyright = "(C) Copyright Example Org 1997, 2003.";

    /**
     * Holds either the caller's list, stored without copying, or a list built from the bindings.
     * It must not be null, since getArtifacts and toString both use it.
     */
    List m_artifacts;
    boolean m_deploySucceeded;


    /**
     * constructs DeployException with a reference to a list of
     * Artifacts associated with the deployment of the corresponding
     * repository components.
     * 
     * @param message human-readable message indicating the cause of failure.
     * @param errorCode integer error code indicating the failure.
     * @param deploySucceeded status of the deployment attempt.
     * @param artifacts list of Artifacts.
     */
    public DeployException(String message,
                            int errorCode,
                            boolean deploySucceeded,
                            List artifacts) {
        super(message, errorCode);
        m_artifacts = artifacts;
        m_deploySucceeded = deploySucceeded;
    }


    /*
     * builds a DeployException from the raw deployException bindings,
     * converting each of their artifacts.
     */
    public DeployException(deployException de) {
        // Starts with the shared immutable empty list, which is replaced only when the bindings
        // carry at least one artifact.
        this(de.getErrorMessage(),
             de.getErrorCode(),
             de.getDeploySucceeded(),
             Collections.EMPTY_LIST);

        XmlObjectVector v = de.getArtifacts();
        if (v.size() > 0) {
            // Sized to the vector so the list does not grow while it is filled.
            m_artifacts = new ArrayList(v.size());
            Iterator it = v.iterator();
            while (it.hasNext()) {
                // Every element of the vector must be an artifact binding; anything else throws
                // ClassCastException.
                artifact a = (artifact) it.next();
                m_artifacts.add(new Artifact(a));
            }
        }
    }


    /**
     * returns an unmodifiable view of the list of repository components
     * and corresponding status messages associated with the original
     * deployment action.
     * @return list of repository components and results.
     * @see Artifact
     */
    public List getArtifacts() {
        // A view, not a copy: later changes to the stored list show through it.
        return Collections.unmodifiableList(m_artifacts);
    }


    /**
     * returns whether the deployment succeeded.
     * @return status of the deployment action
     */
    public boolean deploySucceeded() {
        return m_deploySucceeded;
    }


    /**
     * returns a formatted String representation of this DeployException.
     * @return String representation.
     */
    public String toString() {
        // Output looks like: DeployException: [message= <text>, errorCode= 207, succeeded= false,
        // ## artifacts (. Then each artifact goes on its own tab-indented line as: type "name"
        // code:message. The whole is closed with ")]".
        StringBuffer sb = new StringBuffer();
        sb.append("DeployException: [")
          .append("message= <")
          .append(getMessage())
          .append(">,")
          .append("\n\t errorCode= ")
          .append(getErrorCode())
          .append(", ")
          .append("succeeded= ")
          .append(m_deploySucceeded)
          .append(",")
          .append("\n\t ## artifacts (");

        Iterator it = m_artifacts.iterator();
        while (it.hasNext()) {
            // Elements must be Artifact objects; a list given to the first constructor holding
            // anything else fails here.
            Artifact a = (Artifact) it.next();
            sb.append("\n\t");
            sb.append(a.getComponentType());
            sb.append(' ');
            sb.append('"');
            sb.append(a.getComponentName());
            sb.append('"');
            sb.append(' ');
            sb.append(a.getErrorCode());
            sb.append(':');
            sb.append(a.getErrorMessage());
        }
        sb.append(")]");

        return sb.toString();
    }

}
