package PrineVel.BaseRunTimes;

import PrineVel.CxContext;

import java.util.Hashtable;

/**
 * The run-time side of a loaded component (a native map's DLM): its trace
 * level, and the properties and system properties it runs with.
 */
public class BaseRunTimeManager {

    private final String name;
    private final Hashtable properties = new Hashtable();
    private final Hashtable systemProperties = new Hashtable();
    private int traceLevel;

    public BaseRunTimeManager(String name) {
        this.name = name;
    }

    public void setTraceLevel(int traceLevel) {
        this.traceLevel = traceLevel;
    }

    /** @exception RunTimeEntityException when the component has no such property (1002) */
    public String getProperty(String property) throws RunTimeEntityException {
        String value = (String) properties.get(property);
        if (value == null) {
            throw new RunTimeEntityException(CxContext.msgs.generateMsg(1002, 6, name + " property " + property));
        }
        return value;
    }

    public void setProperty(String property, String value) {
        properties.put(property, value == null ? "" : value);
    }

    public void setSystemProperty(String property, String value) {
        systemProperties.put(property, value == null ? "" : value);
    }
}
