package PrineVel.Tracing;

import java.util.HashMap;
import java.util.Map;

import PrineVel.CxConfig;

/**
 * The server's trace: levels per subsystem come from the TRACING section of
 * the settings (0, tracing off, where none is set); lines go to standard output.
 */
public class Trace {

    private final CxConfig config;
    private final Map objects = new HashMap();

    public Trace(CxConfig config) {
        this.config = config;
    }

    public synchronized TraceObject getMyTraceObject(String subsystem) {
        TraceObject t = (TraceObject) objects.get(subsystem);
        if (t == null) {
            int level = 0;
            try {
                level = Integer.parseInt(config.getAttrValue("TRACING", subsystem).trim());
            }
            catch (Exception e) { // CxConfigException, NumberFormatException
                // not configured: tracing stays off for this subsystem
            }
            t = new TraceObject(level);
            objects.put(subsystem, t);
        }
        return t;
    }

    public void write(String subsystem, String prefix, String text) {
        System.out.println("[Trace " + subsystem + "] " + prefix + text);
    }
}
