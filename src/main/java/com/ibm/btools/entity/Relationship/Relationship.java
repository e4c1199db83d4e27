package com.ibm.btools.entity.Relationship;

import com.ibm.btools.entity.CWTypeLibrary.property;
import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlObjectVector;

/**
 * A relationship definition (Relationship/NAME.xml), or the relationship
 * defaults of the system (SystemRelationshipDefault.xml, no participants):
 * {@code <Relationship><name>CustomerIds</name><version>1.0.0</version>
 * <participant><name>SAP</name><businessObject>SAP_Customer</businessObject></participant>*
 * <property><name>...</name><value>...</value></property>*</Relationship>}.
 * The name of a definition is required; the version defaults to 1.0.0.
 */
public class Relationship extends XmlObject {

    public XmlEntity name = new XmlEntity();
    public XmlEntity version = new XmlEntity();
    public XmlObjectVector participant = new XmlObjectVector(Participant.class);
    public XmlObjectVector property = new XmlObjectVector(property.class);

    /** A role of the relationship: its name and the business object type that plays it. */
    public static class Participant extends XmlObject {
        public XmlEntity name = new XmlEntity();
        public XmlEntity businessObject = new XmlEntity();
    }
}
