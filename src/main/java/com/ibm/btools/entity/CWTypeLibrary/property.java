/*
 * A name element and a value element as text; benchmarks, collaborations, connectors and object
 * properties each hold these.
 */
package com.ibm.btools.entity.CWTypeLibrary;

import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObject;

/**
 * A named value: {@code <property><name>flowTraceLevel</name><value>3</value></property>}.
 */
public class property extends XmlObject {

    public XmlEntity name = new XmlEntity();
    public XmlEntity value = new XmlEntity();
}
