/*
 * A raw Vector under its own name; each constructor passes straight to Vector's.
 */
package PrineVel;

import java.util.Collection;
import java.util.Vector;

public class CxVector extends Vector {

    public CxVector() {
        super();
    }

    public CxVector(int initialCapacity) {
        super(initialCapacity);
    }

    public CxVector(Collection c) {
        super(c);
    }
}
