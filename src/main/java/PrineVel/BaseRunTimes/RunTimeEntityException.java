package PrineVel.BaseRunTimes;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

/**
 * A run-time entity has no such member, e.g. no property of a given name.
 */
public class RunTimeEntityException extends InterchangeExceptions {

    public RunTimeEntityException(CxExceptionObject exceptionObject) {
        super(exceptionObject);
    }
}
