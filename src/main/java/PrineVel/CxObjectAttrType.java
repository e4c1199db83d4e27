package PrineVel;

import PrineVel.xbom.BusObjSpecAttribute;

/**
 * The built-in (simple) attribute types; every other type name names a
 * business object definition.
 */
public class CxObjectAttrType {

    public static boolean isSupportedType(String typeName) {
        return BusObjSpecAttribute.isSimpleType(typeName);
    }
}
