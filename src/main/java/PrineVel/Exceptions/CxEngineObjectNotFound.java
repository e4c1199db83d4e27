/*
 * Checked exception that carries a catalog message object, whose getMsg() text becomes its
 * message.
 */
package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

public class CxEngineObjectNotFound extends InterchangeExceptions {

    public CxEngineObjectNotFound(CxExceptionObject exceptionObject) {
        super(exceptionObject);
    }
}
