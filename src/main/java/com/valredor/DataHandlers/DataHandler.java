package com.valredor.DataHandlers;

import PrineVel.CxContext;

/**
 * Base of the data handlers, which turn business objects into data and back.
 */
public abstract class DataHandler {

    private static final String TRACE_SUBSYSTEM = "DATA_HANDLER";

    /** Writes a trace line when the DATA_HANDLER trace level is level or higher */
    protected void traceWrite(String text, int level) {
        if (CxContext.trace != null && CxContext.trace.getMyTraceObject(TRACE_SUBSYSTEM).isEnabled(level))
            CxContext.trace.write(TRACE_SUBSYSTEM, "", text);
    }
}
