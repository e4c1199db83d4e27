package com.ibm.btools.orion;

import java.util.Vector;

/**
 * A repeated child element of an XmlObject: one element per item, in order.
 * The item class is what deserialization creates for each element.
 */
public class XmlObjectVector extends Vector {

    private final Class m_itemClass;

    public XmlObjectVector(Class itemClass) {
        m_itemClass = itemClass;
    }

    public Class getItemClass() {
        return m_itemClass;
    }

    public Object getAt(int i) {
        return get(i);
    }
}
