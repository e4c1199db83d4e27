package PrineVel.Messaging;

/**
 * A business object message: the business object's text, as it came in,
 * and its return status (status 0 and no error until the driver sets them).
 */
public class BusObjMsgObject {

    /** The return status of a business object message. */
    public static class ReturnStatus {

        private int status = 0;
        private String errorString = "";

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getErrorString() {
            return errorString;
        }

        public void setErrorString(String errorString) {
            this.errorString = errorString;
        }
    }

    private String text;
    private final ReturnStatus returnObj = new ReturnStatus();

    public BusObjMsgObject(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ReturnStatus getReturnObj() {
        return returnObj;
    }

    public String toString() {
        return text;
    }
}
