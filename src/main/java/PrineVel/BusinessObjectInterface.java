package PrineVel;

import java.util.Locale;

import PrineVel.Exceptions.CxObjectNoSuchAttributeException;

/**
 * A business object: a type name, a verb, a locale and one value per attribute
 * of its definition, in the definition's order. A value is a simple value, a
 * child business object (single cardinality) or a CxObjectContainerInterface
 * (multiple cardinality); null means the attribute is ignored (not set).
 */
public interface BusinessObjectInterface {

    String getName();

    String getVerb();

    void setVerb(String verb);

    Locale getLocale();

    void setLocale(Locale locale);

    String getBusinessObjectVersion();

    int getAttrCount();

    CxObjectAttr getAttrDesc(int index);

    int getAttrIndex(String name) throws CxObjectNoSuchAttributeException;

    boolean isIgnore(int index);

    Object getAttrValue(int index);

    Object getAttrValue(String name) throws CxObjectNoSuchAttributeException;

    void setAttrValue(int index, Object value);
}
