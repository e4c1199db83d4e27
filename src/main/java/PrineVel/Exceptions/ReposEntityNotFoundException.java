/*
 * A RepositoryException built from a catalog message, adding no state of its own.
 */
package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

public class ReposEntityNotFoundException extends RepositoryException {

    public ReposEntityNotFoundException(CxExceptionObject exceptionObject) {
        super(exceptionObject);
    }
}
