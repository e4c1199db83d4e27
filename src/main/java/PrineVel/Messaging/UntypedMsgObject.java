package PrineVel.Messaging;

/**
 * An admin message: a command text for the driver, which may replace it with
 * its answer.
 */
public class UntypedMsgObject {

    private String text;

    public UntypedMsgObject(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
