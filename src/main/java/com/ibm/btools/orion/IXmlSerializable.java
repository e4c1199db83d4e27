package com.ibm.btools.orion;

/**
 * Marks an object that XmlSerializer can turn into XML and back.
 */
public interface IXmlSerializable {
}
