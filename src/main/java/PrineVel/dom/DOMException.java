package PrineVel.dom;

/**
 * A document that is not what the caller expects, such as a wrong root element.
 */
public class DOMException extends Exception {

    public DOMException(String msg) {
        super(msg);
    }
}
