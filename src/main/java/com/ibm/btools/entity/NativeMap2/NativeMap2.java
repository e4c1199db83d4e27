package com.ibm.btools.entity.NativeMap2;

import com.ibm.btools.entity.CWTypeLibrary.state;
import com.ibm.btools.entity.NativeMap.NativeMap;

/**
 * A native map definition with its configuration state, the form that export
 * writes: the NativeMap document with {@code <ConfigurationState>} last.
 */
public class NativeMap2 extends NativeMap {

    public state ConfigurationState;

    protected String getXmlName() {
        return "NativeMap";
    }
}
