package PrineVel.Messaging;

import PrineVel.ReturnStatusDescriptor;

/**
 * A business object message: the business object's text, as it came in,
 * and its return status (status 0 and no error until the driver sets them).
 */
public class BusObjMsgObject {

    private String text;
    private final ReturnStatusDescriptor returnObj = new ReturnStatusDescriptor();

    public BusObjMsgObject(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ReturnStatusDescriptor getReturnObj() {
        return returnObj;
    }

    public String toString() {
        return text;
    }
}
