package com.ibm.btools.entity.ObjectProperties;

import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlObjectVector;

/**
 * The properties of repository components that their definitions do not carry
 * (ObjectProperties.xml of a deploy package):
 * {@code <ObjectProperties><object>...</object>*</ObjectProperties>}.
 */
public class ObjectProperties extends XmlObject {

    public XmlObjectVector object = new XmlObjectVector(object.class);
}
