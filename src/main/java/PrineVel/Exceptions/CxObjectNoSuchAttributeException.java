package PrineVel.Exceptions;

/**
 * A business object has no attribute of the name asked for.
 */
public class CxObjectNoSuchAttributeException extends InterchangeExceptions {

    public CxObjectNoSuchAttributeException(String msg) {
        super(msg);
    }
}
