/*
 * Holds one fault entry as fixed values; a null name or message becomes an empty string, so
 * getters and toString never yield null.
 */
package PrineVel.SOAPServices;

/**
 * One entry of a SOAP fault's detail: error number, short name and message.
 */
public class CxSOAPFault {

    private final int mErrorNumber;
    private final String mErrorName;
    private final String mErrorMsg;

    public CxSOAPFault(int pErrorNumber, String pErrorName, String pErrorMsg) {
        mErrorNumber = pErrorNumber;
        mErrorName = (null == pErrorName) ? "" : pErrorName;
        mErrorMsg = (null == pErrorMsg) ? "" : pErrorMsg;
    }

    public int getErrorNumber() {
        return mErrorNumber;
    }

    public String getErrorName() {
        return mErrorName;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    /**
     * Number 36501, name "Bad", message "x" gives "36501 Bad: x"; empty parts still keep the space
     * and colon.
     */
    public String toString() {
        return mErrorNumber + " " + mErrorName + ": " + mErrorMsg;
    }
}
