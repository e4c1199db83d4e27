/*
 * Binds the server's settings file as a list of sections, each holding a list of name/value
 * attributes. It is a separate class from the Connector package's ContainerConfig, which describes
 * a connector definition.
 */
package com.ibm.btools.entity.ConfigFile;

import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlObjectVector;

/**
 * The server's settings file: named sections of named attributes, e.g.
 * {@code <section><name>DB_CONNECTIVITY</name><attribute><name>DBMS</name><value>DB2</value></attribute></section>}.
 */
public class ContainerConfig extends XmlObject {

    public XmlObjectVector section = new XmlObjectVector(Section.class);

    /**
     * One named section; its attributes are reached by index through the vector.
     */
    public static class Section extends XmlObject {
        public XmlEntity name = new XmlEntity();
        public XmlObjectVector attribute = new XmlObjectVector(Attribute.class);
    }

    /**
     * One setting: its name and its value, both as element text.
     */
    public static class Attribute extends XmlObject {
        public XmlEntity name = new XmlEntity();
        public XmlEntity value = new XmlEntity();
    }
}
