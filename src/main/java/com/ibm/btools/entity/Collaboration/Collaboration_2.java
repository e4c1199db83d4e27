package com.ibm.btools.entity.Collaboration;

import com.ibm.btools.entity.CWTypeLibrary.property;
import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlObjectVector;

/**
 * A collaboration (Collaboration/NAME.xml of a deploy package): an instance of
 * a collaboration template whose ports are bound to connectors:
 * {@code <Collaboration_2><name>OrderSync</name><version>1.0.0</version><template>OrderTemplate</template>
 * <port><name>From</name><connector>SAPConnector</connector></port>*
 * <property><name>...</name><value>...</value></property>*</Collaboration_2>}.
 * The name is required; the version defaults to 1.0.0.
 */
public class Collaboration_2 extends XmlObject {

    public XmlEntity name = new XmlEntity();
    public XmlEntity version = new XmlEntity();
    public XmlEntity template = new XmlEntity();
    public XmlObjectVector port = new XmlObjectVector(Port.class);
    public XmlObjectVector property = new XmlObjectVector(property.class);

    /** A port of the template and the connector bound to it, if any. */
    public static class Port extends XmlObject {
        public XmlEntity name = new XmlEntity();
        public XmlEntity connector = new XmlEntity();
    }
}
