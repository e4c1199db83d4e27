package PrineVel;

import Server.Engine;

/**
 * Holds the server's one Engine, registered by the start.
 */
public class EngineGlobals {

    private static Engine engine;

    public static Engine getEngine() {
        return engine;
    }

    public static void setEngine(Engine e) {
        engine = e;
    }
}
