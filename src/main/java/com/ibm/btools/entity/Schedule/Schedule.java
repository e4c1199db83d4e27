package com.ibm.btools.entity.Schedule;

import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlObjectVector;

/**
 * Every schedule of the server in one document (Schedule.xml of a deploy
 * package): each entry starts or stops a component at a time:
 * {@code <Schedule><entry><componentType>Collaboration</componentType><componentName>OrderSync</componentName>
 * <action>start</action><time>2024-01-01T06:00:00</time></entry>*</Schedule>}.
 */
public class Schedule extends XmlObject {

    public XmlObjectVector entry = new XmlObjectVector(Entry.class);

    /** One scheduled action on a component. */
    public static class Entry extends XmlObject {
        public XmlEntity componentType = new XmlEntity();
        public XmlEntity componentName = new XmlEntity();
        public XmlEntity action = new XmlEntity();
        public XmlEntity time = new XmlEntity();
    }
}
