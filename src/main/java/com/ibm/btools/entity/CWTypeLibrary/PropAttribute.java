package com.ibm.btools.entity.CWTypeLibrary;

import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObject;

/**
 * One attribute of a map property:
 * {@code <Attribute><Name>DATA_VALIDATION_LEVEL</Name><Value>0</Value></Attribute>}.
 */
public class PropAttribute extends XmlObject {

    public AttributeName Name = new AttributeName();
    public XmlEntity Value = new XmlEntity();

    /** The attribute's name. */
    public static class AttributeName extends XmlEntity {

        /** Names the attribute: sets the element's text. */
        public void setName(String name) {
            setValue(name);
        }
    }
}
