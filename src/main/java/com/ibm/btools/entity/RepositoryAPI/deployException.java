/*
 * Adds a deploy's error code, error message and success flag to the artifact list it inherits from
 * RepositorySummary. The accessors convert between Java values and the text each XmlEntity holds:
 * the code as an int, the flag as "true" or "false".
 */
package com.ibm.btools.entity.RepositoryAPI;

import com.ibm.btools.orion.XmlEntity;

/**
 * The outcome of a deploy, with an artifact for each component it concerns:
 * {@code <deployException><artifact/>*<errorCode/><errorMessage/><deploySucceeded/></deployException>}.
 */
public class deployException extends RepositorySummary {

    public XmlEntity errorCode = new XmlEntity();
    public XmlEntity errorMessage = new XmlEntity();
    public XmlEntity deploySucceeded = new XmlEntity();

    public int getErrorCode() {
        return errorCode.getIntValue();
    }

    public void setErrorCode(int code) {
        errorCode.setIntValue(code);
    }

    public String getErrorMessage() {
        return errorMessage.getValue();
    }

    public void setErrorMessage(String message) {
        errorMessage.setValue(message);
    }

    /**
     * Boolean.parseBoolean ignores case, so any other text, an unset value included, reads as
     * false.
     */
    public boolean getDeploySucceeded() {
        return Boolean.parseBoolean(deploySucceeded.getValue());
    }

    public void setDeploySucceeded(boolean succeeded) {
        deploySucceeded.setValue(String.valueOf(succeeded));
    }
}
