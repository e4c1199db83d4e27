package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

/**
 * Raised by a driver's receiver callback when it cannot process a message
 * handed to it by a transport.
 */
public class TransportException extends InterchangeExceptions {

    public TransportException(CxExceptionObject exceptionObject) {
        super(exceptionObject);
    }
}
