package com.ibm.btools.entity.CWTypeLibrary;

import com.ibm.btools.orion.XmlEntity;

/**
 * The configuration state of a component: {@code active} or {@code inactive}.
 */
public class state extends XmlEntity {
}
