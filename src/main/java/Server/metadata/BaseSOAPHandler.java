package Server.metadata;

import PrineVel.Tracing.BaseTrace;

/**
 * Base of the server's SOAP handlers: tracing under the handler's subsystem.
 */
public abstract class BaseSOAPHandler extends BaseTrace {

    public BaseSOAPHandler(String traceSubsystem) {
        super(traceSubsystem);
    }
}
