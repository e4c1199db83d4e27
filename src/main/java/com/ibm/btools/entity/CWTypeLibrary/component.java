/*
 * Binds a component's type to the text of its type element; getType and setType read and write
 * that element's value.
 */
package com.ibm.btools.entity.CWTypeLibrary;

import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObject;

/**
 * A typed repository component: {@code <type>Connector</type>}.
 */
public class component extends XmlObject {

    public XmlEntity type = new XmlEntity();

    public String getType() {
        return type.getValue();
    }

    public void setType(String value) {
        type.setValue(value);
    }
}
