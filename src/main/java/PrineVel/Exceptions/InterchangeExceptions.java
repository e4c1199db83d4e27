package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

/**
 * Base of the server's checked exceptions: each carries the catalog message
 * that describes it.
 */
public class InterchangeExceptions extends Exception {

    private final CxExceptionObject exceptionObject;

    public InterchangeExceptions(CxExceptionObject exceptionObject) {
        super(exceptionObject == null ? null : exceptionObject.getMsg());
        this.exceptionObject = exceptionObject;
    }

    public InterchangeExceptions(String msg) {
        this(new CxExceptionObject("Error", 0, 6, msg));
    }

    public CxExceptionObject getExceptionObject() {
        return exceptionObject;
    }
}
