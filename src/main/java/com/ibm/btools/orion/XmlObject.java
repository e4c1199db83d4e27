package com.ibm.btools.orion;

import java.lang.reflect.Field;

/**
 * An object bound to an XML element. Its public fields are its child elements,
 * named as the fields: an XmlEntity for a simple value, another XmlObject for a
 * nested element, an XmlObjectVector for a repeated one. An entity creates each
 * vector field with its item class, e.g.
 * {@code public XmlObjectVector option = new XmlObjectVector(shortNameElement.class);}
 */
public abstract class XmlObject implements IXmlSerializable {

    /** The element name of this object as a document root; entities override it when it differs from the class name. */
    protected String getXmlName() {
        return getClass().getSimpleName();
    }

    /** Sets the named vector field to a new empty vector of the same item class. */
    public void initializeArray(String field) {
        try {
            Field f = getClass().getField(field);
            XmlObjectVector v = (XmlObjectVector) f.get(this);
            f.set(this, new XmlObjectVector(v.getItemClass()));
        } catch (Exception e) { // NoSuchFieldException, IllegalAccessException, ClassCastException, NullPointerException
            throw new SerializationException("No vector field " + field + " in " + getClass().getName(), e);
        }
    }
}
