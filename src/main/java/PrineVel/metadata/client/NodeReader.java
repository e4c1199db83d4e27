package PrineVel.metadata.client;

import com.ibm.btools.orion.SerializationException;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlSerializer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Fills a bound object from its element in a SOAP document: the inverse of NodeWriter.write.
 */
public class NodeReader {

    private final XmlSerializer m_serializer = new XmlSerializer();

    public NodeReader() {
    }

    /** @throws SerializationException when node is not the element of target */
    public void read(Node node, XmlObject target) {
        if (!(node instanceof Element)) {
            throw new SerializationException("Expected an element, found " + ((node == null) ? "nothing" : node.getNodeName()), null);
        }
        m_serializer.fromElement((Element) node, target);
    }
}
