package com.ibm.btools.entity.RepositoryAPI;

import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlObjectVector;

/**
 * A list of repository components: {@code <RepositorySummary><artifact/>*</RepositorySummary>}.
 */
public class RepositorySummary extends XmlObject {

    public XmlObjectVector artifact = new XmlObjectVector(artifact.class);

    /** The artifact items; never null. */
    public XmlObjectVector getArtifacts() {
        return artifact;
    }

    public void addArtifact(artifact a) {
        artifact.add(a);
    }
}
