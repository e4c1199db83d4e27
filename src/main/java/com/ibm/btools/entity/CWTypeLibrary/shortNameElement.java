package com.ibm.btools.entity.CWTypeLibrary;

import com.ibm.btools.orion.XmlEntity;

/**
 * A short text value, e.g. one processing option.
 */
public class shortNameElement extends XmlEntity {
}
