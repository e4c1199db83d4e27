/*
 * Checked exception that carries a catalog message object; a null object leaves the message null.
 */
package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

public class RepositoryException extends InterchangeExceptions {

    public RepositoryException(CxExceptionObject exceptionObject) {
        super(exceptionObject);
    }
}
