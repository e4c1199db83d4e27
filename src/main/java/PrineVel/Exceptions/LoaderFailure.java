/*
 * A checked exception carrying only the catalog message it was given.
 */
package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

public class LoaderFailure extends InterchangeExceptions {

    public LoaderFailure(CxExceptionObject exceptionObject) {
        super(exceptionObject);
    }
}
