package com.ibm.btools.orion;

/**
 * An XmlSerializer whose documents carry no namespace.
 */
public class NoNameSpaceXmlSerializer extends XmlSerializer {

    protected String getNamespace() {
        return null;
    }
}
