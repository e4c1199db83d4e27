package PrineVel;

/**
 * One message of the catalog, generated with its number, severity and
 * replacement values (see CxMsgCatalog), or built directly from a text.
 */
public class CxExceptionObject {

    private final String category;
    private final int msgNumber;
    private final String msg;

    public CxExceptionObject(String category, int msgNumber, int severity, String msg) {
        this.category = category;
        this.msgNumber = msgNumber;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgNumber() {
        return msgNumber;
    }

    public String getFormattedMsg() {
        return category + " " + msgNumber + ": " + msg;
    }

    public String toString() {
        return getFormattedMsg();
    }
}
