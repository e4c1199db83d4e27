package com.ibm.btools.entity.Connector;

import com.ibm.btools.entity.CWTypeLibrary.property;
import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlObjectVector;

/**
 * A connector definition (Connector/NAME.xml of a deploy package):
 * {@code <ContainerConfig><name>SAPConnector</name><version>1.0.0</version>
 * <supportedBusObj>Customer</supportedBusObj>* <associatedMap>CustomerMap</associatedMap>*
 * <property><name>ApplicationName</name><value>SAP</value></property>*</ContainerConfig>}.
 * The name is required; the version defaults to 1.0.0.
 */
public class ContainerConfig extends XmlObject {

    public XmlEntity name = new XmlEntity();
    public XmlEntity version = new XmlEntity();
    public XmlObjectVector supportedBusObj = new XmlObjectVector(XmlEntity.class);
    public XmlObjectVector associatedMap = new XmlObjectVector(XmlEntity.class);
    public XmlObjectVector property = new XmlObjectVector(property.class);
}
