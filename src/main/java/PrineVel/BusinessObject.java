/*
 * Creates a business object by looking up its definition by type name in BusObjSpecDirectory and
 * copying each attribute descriptor into a CxObjectAttr. When the definition lacks ObjectEventId,
 * a String attribute of that name is added at the end. Values sit in an array parallel to the
 * attributes, so the name-based accessors find the index with getAttrIndex and then read or write
 * that slot. Verb and locale are plain fields that nothing here checks.
 */
package PrineVel;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import PrineVel.Exceptions.CxObjectNoSuchAttributeException;
import PrineVel.xbom.BusObjSpecAttribute;
import PrineVel.xbom.BusObjSpecDefinition;
import PrineVel.xbom.BusObjSpecDefinitionNotFoundException;
import PrineVel.xbom.BusObjSpecDirectory;

/**
 * A business object of a definition from the server's directory. Its
 * attributes are the definition's, followed by the String attribute
 * ObjectEventId when the definition has none. Every value starts out null
 * (ignored).
 */
public class BusinessObject implements BusinessObjectInterface {

    /**
     * The definition's own attribute of this name is used when it has one; otherwise the
     * constructor appends one of type String.
     */
    public static final String OBJECT_EVENT_ID = "ObjectEventId";

    private final BusObjSpecDefinition definition;
    private final CxObjectAttr[] attrs;
    private final Object[] values;
    private String verb;
    private Locale locale;

    public BusinessObject(String typeName) throws BusObjSpecDefinitionNotFoundException {
        definition = BusObjSpecDirectory.get(typeName);
        int count = definition.getAttrCount();
        // A non-negative index from the definition means it already declares the event id, so no
        // extra slot is added.
        boolean hasEventId = definition.getAttrIndex(OBJECT_EVENT_ID) >= 0;
        // One extra slot holds the added event id, e.g. a definition of 3 attributes without
        // ObjectEventId gives 4 slots with the event id at index 3.
        attrs = new CxObjectAttr[hasEventId ? count : count + 1];
        for (int i = 0; i < count; i++)
            attrs[i] = new CxObjectAttr(definition.getAttrDesc(i));
        if (!hasEventId)
            attrs[count] = new CxObjectAttr(new BusObjSpecAttribute(OBJECT_EVENT_ID, "String", false));
        // Values has the same length as attrs, so every index valid for getAttrDesc is also valid
        // for getAttrValue and setAttrValue; each starts null.
        values = new Object[attrs.length];
    }

    public String getName() {
        return definition.getName();
    }

    public String getVerb() {
        return verb;
    }

    public void setVerb(String verb) {
        this.verb = verb;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public String getBusinessObjectVersion() {
        return definition.getVersion();
    }

    public int getAttrCount() {
        return attrs.length;
    }

    public CxObjectAttr getAttrDesc(int index) {
        return attrs[index];
    }

    /**
     * Linear search with case-sensitive equals, returning the first match; a name that is not
     * found, or is null, raises the exception instead of returning -1.
     */
    public int getAttrIndex(String name) throws CxObjectNoSuchAttributeException {
        for (int i = 0; i < attrs.length; i++)
            if (attrs[i].getName().equals(name))
                return i;
        throw new CxObjectNoSuchAttributeException("Business object " + getName() + " has no attribute " + name);
    }

    /**
     * An attribute explicitly set to null reads as ignored, the same as one never set.
     */
    public boolean isIgnore(int index) {
        return values[index] == null;
    }

    public Object getAttrValue(int index) {
        return values[index];
    }

    public Object getAttrValue(String name) throws CxObjectNoSuchAttributeException {
        return values[getAttrIndex(name)];
    }

    public void setAttrValue(int index, Object value) {
        values[index] = value;
    }

    public void setAttrValue(String name, Object value) throws CxObjectNoSuchAttributeException {
        values[getAttrIndex(name)] = value;
    }

    /** Equal when of the same type, verb and locale, with equal values (children compared in depth) */
    public boolean equals(Object o) {
        return o instanceof BusinessObject && getName().equals(((BusinessObject) o).getName())
            && Objects.equals(verb, ((BusinessObject) o).verb) && Objects.equals(locale, ((BusinessObject) o).locale)
            && Arrays.equals(values, ((BusinessObject) o).values);
    }

    /**
     * Verb and locale are left out of the hash, which stays consistent with equals because name
     * and values, which equals compares, are all that go in.
     */
    public int hashCode() {
        return getName().hashCode() * 31 + Arrays.hashCode(values);
    }
}
