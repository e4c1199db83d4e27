package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

/**
 * Stops an export: a requested component is not in the repository, or the
 * export's preconditions fail.
 */
public class DeployHaltException extends InterchangeExceptions {

    /**
     * @param reportCode the deploy report code the halt stands for (2813)
     * @param cause what made it halt, or null
     */
    public DeployHaltException(CxExceptionObject exceptionObject, int reportCode, Throwable cause) {
        super(exceptionObject);
        initCause(cause);
    }
}
