/*
 * Thrown by CxVersion when text is not a major.minor.point version.
 */
package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

public class CxVersionFormatException extends InterchangeExceptions {

    public CxVersionFormatException(CxExceptionObject exceptionObject) {
        super(exceptionObject);
    }
}
