package com.ibm.btools.entity.CWTypeLibrary;

import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlObjectVector;

/**
 * A named property of a map's DLM with its attributes in order:
 * {@code <Property><Name>PropertyValues</Name><Attributes><Attribute>...</Attribute>*</Attributes></Property>}.
 */
public class mapProperty extends XmlObject {

    public XmlEntity Name = new XmlEntity();
    public Attributes Attributes = new Attributes();

    public static class Attributes extends XmlObject {

        public XmlObjectVector Attribute = new XmlObjectVector(PropAttribute.class);
    }
}
