package PrineVel.metadata.client;

import PrineVel.metadata.model.Artifact;

import com.ibm.btools.entity.RepositoryAPI.artifact;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Turns the elements of a query reply into Artifacts.
 */
public class ReposQueryNodeTranslator {

    /**
     * One Artifact for each element named tagName, read as an artifact binding
     * (as NodeWriter writes Artifact.toXmlArtifact()); other nodes are skipped.
     */
    public static List nodes2artifacts(NodeList nodes, String tagName) {
        NodeReader reader = new NodeReader();
        List result = new ArrayList();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && tagName.equals(n.getNodeName())) {
                artifact a = new artifact();
                reader.read(n, a);
                result.add(new Artifact(a));
            }
        }
        return result;
    }
}
