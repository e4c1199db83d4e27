/*
 * Binds one component's entry in ObjectProperties.xml. The type and name together pick the
 * component, and each property element adds one named value that its definition does not carry.
 */
package com.ibm.btools.entity.ObjectProperties;

import com.ibm.btools.entity.CWTypeLibrary.property;
import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlObjectVector;

/**
 * The properties of one component:
 * {@code <object><type>BusinessObject</type><name>Customer</name><property>...</property>*</object>}.
 */
public class object extends XmlObject {

    public XmlEntity type = new XmlEntity();
    public XmlEntity name = new XmlEntity();
    /**
     * Holds zero or more property elements, each read as a property of name and value.
     */
    public XmlObjectVector property = new XmlObjectVector(property.class);
}
