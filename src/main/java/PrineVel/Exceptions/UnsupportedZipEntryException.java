/*
 * A checked exception built from a catalog message, adding nothing to InterchangeExceptions.
 */
package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

public class UnsupportedZipEntryException extends InterchangeExceptions {

    public UnsupportedZipEntryException(CxExceptionObject exceptionObject) {
        super(exceptionObject);
    }
}
