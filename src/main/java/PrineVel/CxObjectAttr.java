package PrineVel;

import PrineVel.xbom.BusObjSpecAttribute;

/**
 * One attribute of a business object, as its definition declares it.
 */
public class CxObjectAttr extends BusObjSpecAttribute {

    public CxObjectAttr(BusObjSpecAttribute attr) {
        super(attr.getName(), attr.getTypeName(), attr.isMultipleCard());
    }
}
