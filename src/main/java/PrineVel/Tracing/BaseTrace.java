/*
 * Sends messages for one named trace subsystem to the engine's shared trace handle. The
 * constructor looks that handle up once; each write is then skipped if the lookup failed.
 */
package PrineVel.Tracing;

import PrineVel.EngineGlobals;
import PrineVel.Exceptions.CxEngineObjectNotFound;

import Server.Engine;

public abstract class BaseTrace
{
    private static final String copyright = "(C) Copyright Acme Systems 1997, 2003.";

    Trace       m_trace;
    TraceObject m_traceObject;
    String      m_traceSystem;

    public BaseTrace(String traceSystem) {

        m_traceSystem = traceSystem;

        Engine engine = EngineGlobals.getEngine();

        try {
           // If this lookup throws, both trace fields stay null, which every method checks through
           // m_trace.
           m_trace = (Trace) engine.getInterchangeObject("TraceHandle");
           m_traceObject = m_trace.getMyTraceObject(traceSystem);
        }
        catch(CxEngineObjectNotFound e) {
           // No trace handle registered; level-checked tracing stays disabled
        }
        
    }

    public boolean isTraceEnabled(int traceLevel) {
        // The m_trace check comes first, so its short-circuit covers a failed lookup.
        return m_trace != null && m_traceObject.isEnabled(traceLevel);
    }

    public void trace(int traceLevel, String msg) {
        if (isTraceEnabled(traceLevel)) {
           m_trace.write(m_traceSystem, "", msg);
        }
    }

    /**
     * Writes whatever the level, as long as a handle was found.
     */
    public void trace(String msg) {
        if (m_trace != null) {
           m_trace.write(m_traceSystem, "", msg);
        }
    }
}
