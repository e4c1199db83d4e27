package com.ibm.btools.entity.RepositoryAPI;

import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObject;

/**
 * The header of a deploy or update packet and of its reply:
 * {@code <deployHeader><packetNumber/><errorCode/></deployHeader>}; -1 numbers the last packet.
 */
public class deployHeader extends XmlObject {

    public XmlEntity packetNumber = new XmlEntity();
    public XmlEntity errorCode = new XmlEntity();

    public deployHeader() {
    }

    public deployHeader(int packetNumber) {
        this.packetNumber.setIntValue(packetNumber);
    }

    public int getPacketNumber() {
        return packetNumber.getIntValue();
    }

    public int getErrorCode() {
        return errorCode.getIntValue();
    }

    public void setErrorCode(int code) {
        errorCode.setIntValue(code);
    }
}
