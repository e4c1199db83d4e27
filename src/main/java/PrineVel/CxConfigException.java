package PrineVel;

import PrineVel.Exceptions.InterchangeExceptions;

/**
 * A settings file that can't be read, or a setting that it lacks.
 */
public class CxConfigException extends InterchangeExceptions {

    public CxConfigException(String msg) {
        super(msg);
    }
}
