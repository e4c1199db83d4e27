package Server;

import PrineVel.CxConfig;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.Exceptions.CxEngineObjectNotFound;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.PersistentServices.PersistentSession;
import PrineVel.PersistentServices.SessionPool;

/**
 * The running server's engine: its mode and the objects it hands out by name.
 */
public class Engine {

    private final CxConfig config;
    private final SessionPool reposPool;

    public Engine(CxConfig config, SessionPool reposPool) {
        this.config = config;
        this.reposPool = reposPool;
    }

    /** A session on the repository database; release() gives it back to the pool. */
    public PersistentSession getPersistentSession(int type) throws InterchangeExceptions {
        return reposPool.getSession();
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
