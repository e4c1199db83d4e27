package com.ibm.btools.entity.RepositoryAPI;

import com.ibm.btools.entity.CWTypeLibrary.component;
import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObjectVector;

/**
 * A component as the repository API reports it:
 * {@code <artifact><type/><artifactName/><version/><structureVersion/><subType/><errorCode/><errorMessage/><prerequisite/>*</artifact>},
 * each prerequisite a reference holding only type and artifactName. Unset values are left out.
 */
public class artifact extends component {

    public XmlEntity artifactName = new XmlEntity();
    public XmlEntity version = new XmlEntity();
    public XmlEntity structureVersion = new XmlEntity();
    public XmlEntity subType = new XmlEntity();
    public XmlEntity errorCode = new XmlEntity();
    public XmlEntity errorMessage = new XmlEntity();
    public XmlObjectVector prerequisite = new XmlObjectVector(artifact.class);

    public void setArtifactName(String name) {
        artifactName.setValue(name);
    }
}
