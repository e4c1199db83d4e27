package com.ibm.btools.entity.Benchmark;

import com.ibm.btools.entity.CWTypeLibrary.property;
import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlObjectVector;

/**
 * A benchmark definition (Benchmark/NAME.xml of a deploy package): the
 * components that take part and its settings:
 * {@code <Benchmark><name>OrderLoad</name><version>1.0.0</version>
 * <participant>OrderSync</participant>* <property><name>...</name><value>...</value></property>*</Benchmark>}.
 * The name is required; the version defaults to 1.0.0.
 */
public class Benchmark extends XmlObject {

    public XmlEntity name = new XmlEntity();
    public XmlEntity version = new XmlEntity();
    public XmlObjectVector participant = new XmlObjectVector(XmlEntity.class);
    public XmlObjectVector property = new XmlObjectVector(property.class);
}
