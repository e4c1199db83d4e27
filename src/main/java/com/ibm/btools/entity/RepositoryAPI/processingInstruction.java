package com.ibm.btools.entity.RepositoryAPI;

import com.ibm.btools.entity.CWTypeLibrary.shortNameElement;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlObjectVector;

/**
 * What a deploy is to do, with its options in order:
 * {@code <processingInstruction><operation>create</operation><option/>*</processingInstruction>}.
 */
public class processingInstruction extends XmlObject {

    public shortNameElement operation = new shortNameElement();
    public XmlObjectVector option = new XmlObjectVector(shortNameElement.class);

    public String getOperation() {
        return operation.getValue();
    }

    public XmlObjectVector getOptions() {
        return option;
    }
}
