/*
 * Holds one element's text as a string, with int accessors that convert to and from that text.
 */
package com.ibm.btools.orion;

/**
 * An element with text content only.
 */
public class XmlEntity extends XmlObject {

    private String m_value;

    public static String getMyValue(XmlEntity e) {
        return (e == null) ? null : e.getValue();
    }

    public String getValue() {
        return m_value;
    }

    public void setValue(String value) {
        m_value = value;
    }

    /**
     * Whitespace is trimmed first, so " 42 " reads as 42. An unset or non-numeric value raises a
     * SerializationException that carries the cause.
     */
    public int getIntValue() {
        try {
            return Integer.parseInt(m_value.trim());
        } catch (RuntimeException e) { // NumberFormatException, or NullPointerException without a value
            throw new SerializationException("Not a number: " + m_value, e);
        }
    }

    public void setIntValue(int value) {
        m_value = String.valueOf(value);
    }
}
