/*
 * A raw HashMap under its own name, adding no behavior.
 */
package PrineVel;

import java.util.HashMap;

public class CxHashMap extends HashMap {
}
