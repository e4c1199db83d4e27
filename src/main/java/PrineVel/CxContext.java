package PrineVel;

import java.sql.Driver;

import PrineVel.SystemManagement.DomainStateManager;
import PrineVel.Tracing.Trace;

/**
 * The process-wide context: settings, log, message catalog, trace and the
 * JDBC drivers of the repository database. Filled once at start.
 */
public class CxContext {

    public static CxConfig config;
    public static CxLog log;
    public static CxMsgCatalog msgs;
    public static Trace trace;
    public static DomainStateManager domainStateManager;

    public static Driver oracleThinDriver;
    public static Driver merantSQLDriver;
    public static Driver merantSPYDriver;
    public static Driver db2Driver;
    public static Driver merantOracleDriver;
}
