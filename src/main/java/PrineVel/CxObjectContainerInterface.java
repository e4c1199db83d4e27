package PrineVel;

/**
 * The child business objects of a multiple-cardinality attribute.
 */
public interface CxObjectContainerInterface {

    int getObjectCount();

    /** @return the child at index, null when there is none */
    BusinessObjectInterface getBusinessObject(int index);
}
