package com.ibm.btools.entity.RepositoryAPI;

import com.ibm.btools.orion.XmlEntity;

/**
 * A Base64 encoded zip, kept exactly: {@code <zipfile>...</zipfile>}.
 */
public class zipfile extends XmlEntity {

    public zipfile() {
    }

    public zipfile(String content) {
        setValue(content);
    }

    public String getContent() {
        return getValue();
    }
}
