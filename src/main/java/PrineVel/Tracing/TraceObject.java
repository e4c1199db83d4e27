package PrineVel.Tracing;

/**
 * The trace level of one subsystem: a level-n trace line is written when the
 * configured level is n or higher.
 */
public class TraceObject {

    private final int level;

    public TraceObject(int level) {
        this.level = level;
    }

    public boolean isEnabled(int traceLevel) {
        return level >= traceLevel;
    }

    public boolean isEnabled() {
        return level > 0;
    }
}
