package Server;

import PrineVel.CxConfig;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.Exceptions.CxEngineObjectNotFound;

/**
 * The running server's engine: its mode and the objects it hands out by name.
 */
public class Engine {

    private final CxConfig config;

    public Engine(CxConfig config) {
        this.config = config;
    }

    /** A design server takes incomplete content; a production server insists on it. */
    public boolean isDesignMode() {
        try {
            return Boolean.parseBoolean(config.getAttrValue("SERVER", "DESIGN_MODE"));
        }
        catch (CxConfigException e) {
            return false;
        }
    }

    public Object getInterchangeObject(String name) throws CxEngineObjectNotFound {
        if ("TraceHandle".equals(name)) {
            return CxContext.trace;
        }
        throw new CxEngineObjectNotFound(CxContext.msgs.generateMsg(1002, 6, name));
    }
}
