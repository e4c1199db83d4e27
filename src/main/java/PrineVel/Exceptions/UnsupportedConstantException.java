/*
 * Thrown by ConstantDispenser.type2int when a type name has no registered code.
 */
package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

public class UnsupportedConstantException extends InterchangeExceptions {

    public UnsupportedConstantException(CxExceptionObject exceptionObject) {
        super(exceptionObject);
    }
}
