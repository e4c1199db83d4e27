package PrineVel;

import java.util.ArrayList;

/**
 * The value of a multiple-cardinality attribute: its child business objects in order.
 */
public class CxObjectContainer extends ArrayList implements CxObjectContainerInterface {

    public int getObjectCount() {
        return size();
    }

    public BusinessObjectInterface getBusinessObject(int index) {
        return index < size() ? (BusinessObjectInterface) get(index) : null;
    }
}
