package Server;

import java.util.concurrent.CountDownLatch;

import PrineVel.CxConfig;
import PrineVel.CxContext;
import PrineVel.CxLog;
import PrineVel.CxMsgCatalog;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Tracing.Trace;

/**
 * The server's start: java Server.InterchangeServer SETTINGS_FILE
 */
public class InterchangeServer {

    private static final CountDownLatch stopped = new CountDownLatch(1);

    public static void main(String[] args) throws InterruptedException {
        CxContext.log = new CxLog();
        CxContext.msgs = new CxMsgCatalog();
        String settings = args.length > 0 ? args[0] : "";
        try {
            start(settings);
        }
        catch (InterchangeExceptions e) {
            CxContext.log.logMsg(CxContext.msgs.generateMsg(1001, 7, settings, e.getMessage()));
            System.exit(1);
        }
        stopped.await();
    }

    /** Brings the server up from its settings file and returns its engine. */
    public static Engine start(String settingsFile) throws InterchangeExceptions {
        if (CxContext.log == null) {
            CxContext.log = new CxLog();
            CxContext.msgs = new CxMsgCatalog();
        }
        CxConfig config = CxConfig.load(settingsFile);
        CxContext.config = config;
        CxContext.trace = new Trace(config);
        Engine engine = new Engine(config);
        EngineGlobals.setEngine(engine);
        CxContext.log.logMsg(CxContext.msgs.generateMsg(1000, 5, config.getAttrValue("SERVER", "NAME"),
            config.getAttrValue("SERVER", "VERSION")));
        return engine;
    }

    /** Ends the server: main returns. */
    public static void stop() {
        stopped.countDown();
    }
}
