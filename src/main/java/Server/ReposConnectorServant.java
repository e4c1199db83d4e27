/*
 * Exposes one stored connector definition as an editable CORBA object and writes the edits back to
 * the repository. The constructor parses the connector's XML into a ContainerConfig and takes its
 * three repository properties; from then on every getter and setter works on these in-memory
 * copies only. Values handed out to clients are wrapped in PartServant references on this
 * servant's POA, so that methods such as IaddProperty, IaddMapping and IupdateResources can turn a
 * reference back into the object it wraps. Isave and IsaveInsert build a new ReposConnector from
 * the current state and write it inside one persistent-session unit of work.
 */
package Server;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import org.omg.CORBA.portable.ObjectImpl;
import org.omg.PortableServer.POA;

import PrideTia.ICwServerException;
import PrideTia.ICxServerError;
import PrideTia.IReposConnMapping;
import PrideTia.IReposConnMappingEnum;
import PrideTia.IReposConnectorHelper;
import PrideTia.IReposConnectorPOA;
import PrideTia.IReposPropEnum;
import PrideTia.IReposProperty;
import PrideTia.IReposResource;
import PrideTia.IReposStringEnum;
import PrideTia.IResource;
import PrideTia._IReposConnMappingEnumStub;
import PrideTia._IReposConnMappingStub;
import PrideTia._IReposPropEnumStub;
import PrideTia._IReposPropertyStub;
import PrideTia._IReposResourceStub;
import PrideTia._IReposStringEnumStub;
import PrideTia._IResourceStub;
import PrineVel.CxContext;
import PrineVel.CxVersion;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.ReposEntityNotFoundException;
import PrineVel.PersistentServices.PersistentSession;
import Server.RepositoryServices.ReposAttribute;
import Server.RepositoryServices.ReposConnector;
import Server.RepositoryServices.ReposProperty;

import com.ibm.btools.entity.CWTypeLibrary.property;
import com.ibm.btools.entity.Connector.ContainerConfig;
import com.ibm.btools.orion.SerializationException;
import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObjectVector;
import com.ibm.btools.orion.XmlSerializer;

/**
 * An IReposConnector over a stored connector definition (ReposConnector): its
 * document gives the name, version, supported business objects, associated
 * maps and properties (property, name and value); the connector's repository
 * properties ConnectorSettings, DeltaSupport and Resources keep the rest, by
 * attribute name. Changes stay here until Isave stores the definition.
 * The values that the operations hand out or take (IReposProperty: a property;
 * IReposConnMapping: a map name; IReposResource and IResource: a resource id;
 * the enumerations: a list of them) are PartServant references. The servant is
 * also the IConnector of the connector (EngineServant.IgetConnector).
 */
class ReposConnectorServant extends IReposConnectorPOA {

    /**
     * Not final because IinitFromXML replaces the whole document.
     */
    private ContainerConfig doc;
    /**
     * Each of these three is the connector's stored property or a new empty one of that name, so
     * none is ever null.
     */
    private final ReposProperty settings;
    private final ReposProperty deltas;
    private final ReposProperty resources;

    ReposConnectorServant(ReposConnector connector) throws InterchangeExceptions {
        doc = parse(connector.toXML());
        // The document's version is overwritten with the stored entity version, so Iversion starts
        // from what the repository holds.
        doc.version.setValue(connector.getEntityVersion().toString());
        settings = property(connector, "ConnectorSettings");
        deltas = property(connector, "DeltaSupport");
        resources = property(connector, "Resources");
    }

    private static ReposProperty property(ReposConnector connector, String name) {
        ReposProperty p = connector.getProperty(name);
        return p != null ? p : new ReposProperty(name);
    }

    /**
     * Listing both ids lets the ORB's _is_a accept a reference to this servant as either an
     * IReposConnector or an IConnector.
     */
    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return new String[] { IReposConnectorHelper.id(), "IDL:PrideTia/IConnector:1.0" };
    }

    /**
     * Uses the same 1002/6 message with the name as BusObjSpecDefinitionNotFoundException; the
     * ICxServerError is raised for any name that find or add cannot match.
     */
    private static ICxServerError notFound(String name) {
        return new ICxServerError(CxContext.msgs.generateMsg(1002, 6, name).getMsg(), 1002, 3, 0);
    }

    // the settings and the delta supports

    private String get(String name) {
        // A missing attribute or a null value reads as "", which the typed getters below turn into
        // false or 0.
        ReposAttribute a = settings.findAttribute(name);
        return a == null || a.getAttributeValue() == null ? "" : a.getAttributeValue();
    }

    private static void put(ReposProperty p, String name, String value) {
        // Deleting first keeps at most one attribute per name; the not-found exception for a name
        // never set is expected and ignored.
        try {
            p.deleteAttribute(name);
        }
        catch (ReposEntityNotFoundException e) {
            // not set yet
        }
        p.addAttribute(name, 0, value);
    }

    /**
     * Attribute names in the property's enumeration order, collected into a new Vector the caller
     * may keep.
     */
    private static List names(ReposProperty p) {
        List names = new Vector();
        for (Enumeration e = p.getAttributes(); e.hasMoreElements();) {
            names.add(((ReposAttribute) e.nextElement()).getAttributeName());
        }
        return names;
    }

    public String Iname() {
        return XmlEntity.getMyValue(doc.name);
    }

    public String Iversion() {
        return XmlEntity.getMyValue(doc.version);
    }

    public void Iversion(String value) {
        doc.version.setValue(value);
    }

    public boolean IisConfigured() {
        // Boolean.parseBoolean gives true only for "true" in any case; "" and anything else read
        // as false.
        return Boolean.parseBoolean(get("IsConfigured"));
    }

    public void IisConfigured(boolean isConfigured) {
        put(settings, "IsConfigured", String.valueOf(isConfigured));
    }

    public String IConfiguredStatus() {
        return get("ConfiguredStatus");
    }

    public void IConfiguredStatus(String status) {
        put(settings, "ConfiguredStatus", status);
    }

    public String IlistenQueue() {
        return get("ListenQueue");
    }

    public void IlistenQueue(String queue) {
        put(settings, "ListenQueue", queue);
    }

    public String IsendQueue() {
        return get("SendQueue");
    }

    public void IsendQueue(String queue) {
        put(settings, "SendQueue", queue);
    }

    public int ImaxTranLevelSupported() {
        // "" (never set) gives 0; otherwise the stored text is parsed, so "3" gives 3, and text
        // that is not a number makes Integer.parseInt throw NumberFormatException.
        return get("MaxTranLevelSupported").isEmpty() ? 0 : Integer.parseInt(get("MaxTranLevelSupported"));
    }

    public void ImaxTranLevelSupported(int maxTranLevel) {
        put(settings, "MaxTranLevelSupported", String.valueOf(maxTranLevel));
    }

    // the document

    private static ContainerConfig parse(String xml) {
        ContainerConfig read = new ContainerConfig();
        // The string is handed to the deserializer as UTF-8 bytes; a SerializationException from
        // it is turned into ICwServerException by IinitFromXML but propagates from the
        // constructor.
        new XmlSerializer().deserialize(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), read);
        return read;
    }

    /** Takes the definition from a connector document; logicalNameExtend is not used. */
    public void IinitFromXML(String xml, boolean logicalNameExtend) throws ICwServerException {
        try {
            // doc is only replaced when parsing succeeds, so a bad document leaves the previous
            // definition, whose name the error message then uses.
            doc = parse(xml);
        }
        catch (SerializationException e) {
            throw new ICwServerException(CxContext.msgs.generateMsg(2001, 7, Iname(), e.getMessage()).getMsg(), 2001, 3, 0);
        }
    }

    public String ItoXML() {
        StringWriter w = new StringWriter();
        // Serializes the current document, including any Iversion change and added or removed
        // items.
        new XmlSerializer().serialize(doc, w);
        return w.toString();
    }

    public int IcompareVersionTo(String otherVersion) {
        try {
            // A version that CxVersion cannot read makes this return -1.
            return new CxVersion(Iversion()).compareTo(otherVersion);
        }
        catch (InterchangeExceptions e) {
            return -1;
        }
    }

    public void Isave() throws ICxServerError {
        try {
            // Isave always overwrites the stored connector of the same name.
            save(true);
        }
        catch (InterchangeExceptions e) {
            throw new ICxServerError(e.getExceptionObject().getMsg(), e.getExceptionObject().getMsgNumber(), 3, 0);
        }
    }

    public void IsaveInsert(boolean overWrite) throws ICwServerException {
        try {
            save(overWrite);
        }
        catch (InterchangeExceptions e) {
            throw new ICwServerException(e.getExceptionObject().getMsg(), e.getExceptionObject().getMsgNumber(), 3, 0);
        }
    }

    /** Stores the definition as a new connector, in place of the stored one of its name if overWrite. */
    private void save(boolean overWrite) throws InterchangeExceptions {
        // A fresh ReposConnector built from the document plus the three properties, so the stored
        // form reflects every in-memory edit.
        ReposConnector connector = new ReposConnector();
        connector.initFromXml(doc);
        connector.updateProperty(settings);
        connector.updateProperty(deltas);
        connector.updateProperty(resources);
        PersistentSession session = EngineGlobals.getEngine().getPersistentSession(0);
        try {
            // Delete and write share one unit of work, so a failing write rolls back the delete as
            // well.
            session.beginWork();
            if (overWrite) {
                try {
                    connector.delete(session);
                }
                catch (ReposEntityNotFoundException e) {
                    // a new connector
                }
            }
            connector.write(session);
            session.commit();
        }
        catch (InterchangeExceptions e) {
            // Rollback happens before rethrowing, and the finally block releases the session on
            // every path.
            session.rollback();
            throw e;
        }
        finally {
            session.release();
        }
        // Runs only after a successful commit, outside the session.
        connector.createDomainMember();
    }

    // supported business objects, associated maps and properties: items of the document

    private static String nameOf(Object item) {
        // A property item is named by its name element; supported business objects and associated
        // maps are plain XmlEntity items whose value is the name.
        return XmlEntity.getMyValue(item instanceof property ? ((property) item).name : (XmlEntity) item);
    }

    /**
     * Returns the first item whose name matches exactly; no match raises the not-found
     * ICxServerError.
     */
    private static Object find(List items, String name) throws ICxServerError {
        for (Object item : items) {
            if (name.equals(nameOf(item))) {
                return item;
            }
        }
        throw notFound(name);
    }

    /** Adds the item, in place of one of the same name. */
    private static void add(XmlObjectVector items, Object item) throws ICxServerError {
        // Rejects null, which PartServant.part returns for references not made on this POA, and
        // parts of the wrong class, such as a map passed to IaddProperty.
        if (!items.getItemClass().isInstance(item)) {
            throw notFound(String.valueOf(item));
        }
        // A same-named item is replaced at its position, keeping the order; Objects.equals lets
        // two null names match.
        for (Object old : items) {
            if (Objects.equals(nameOf(old), nameOf(item))) {
                items.set(items.indexOf(old), item);
                return;
            }
        }
        items.add(item);
    }

    private static XmlEntity entity(String value) {
        XmlEntity e = new XmlEntity();
        e.setValue(value);
        return e;
    }

    private static List names(List items) {
        List names = new Vector();
        for (Iterator i = items.iterator(); i.hasNext();) {
            names.add(nameOf(i.next()));
        }
        return names;
    }

    /**
     * currentVersion is not used; adding an id already present replaces its entry.
     */
    public void IaddSupportedSpec(String busObjSpecId, boolean currentVersion) throws ICxServerError {
        add(doc.supportedBusObj, entity(busObjSpecId));
    }

    public void IdeleteSupportedSpec(String busObjSpecId) throws ICxServerError {
        // find throws before anything is removed when the id is absent.
        doc.supportedBusObj.remove(find(doc.supportedBusObj, busObjSpecId));
    }

    /** Whether the connector supports the business object. */
    public boolean IisMapped(String busObjSpecId) {
        // Exact, case-sensitive match on the item names.
        return names(doc.supportedBusObj).contains(busObjSpecId);
    }

    public IReposStringEnum IgetAllSupportedBusObjSpecs() {
        // The enumeration wraps a new list of names, so later edits are not seen through it.
        return PartServant.ref(_poa(), new _IReposStringEnumStub(), names(doc.supportedBusObj));
    }

    public void IaddDeltaSupport(String propElemId, boolean versionSupported) {
        // The flag is stored as "true" or "false" in the DeltaSupport attribute named by the id.
        put(deltas, propElemId, String.valueOf(versionSupported));
    }

    public boolean IisDeltaSupported(String propElemId) {
        // Only checks that the attribute exists, whatever value IaddDeltaSupport stored.
        return deltas.findAttribute(propElemId) != null;
    }

    public IReposStringEnum IgetAllBusObjDeltaSupports() {
        return PartServant.ref(_poa(), new _IReposStringEnumStub(), names(deltas));
    }

    /** A property of this name and no value, for IaddProperty. */
    public IReposProperty IcreateEmptyProperty(String name) {
        // The new property is not put into the document; it counts only after the returned
        // reference is passed to IaddProperty.
        property p = new property();
        p.name.setValue(name);
        return PartServant.ref(_poa(), new _IReposPropertyStub(), p);
    }

    /** The connector's properties, one name=value line each. */
    public String IgetAppEndConfigInfo() {
        StringBuilder info = new StringBuilder();
        // For properties A with value 1 and B with no value this returns "A=1\nB=\n".
        for (Object p : doc.property) {
            String value = XmlEntity.getMyValue(((property) p).value);
            info.append(nameOf(p)).append('=').append(value == null ? "" : value).append('\n');
        }
        return info.toString();
    }

    public IReposProperty IgetProperty(String propertyId) throws ICxServerError {
        // The reference wraps the document's own item, not a copy.
        return PartServant.ref(_poa(), new _IReposPropertyStub(), find(doc.property, propertyId));
    }

    public void IaddProperty(IReposProperty prop) throws ICxServerError {
        // The reference is resolved back to the property object it wraps, then add checks its
        // class and replaces any property of the same name.
        add(doc.property, PartServant.part(_poa(), prop));
    }

    public void IdeleteProperty(String propertyId) throws ICxServerError {
        doc.property.remove(find(doc.property, propertyId));
    }

    /** A map of this name, for IaddMapping. */
    public IReposConnMapping IcreateEmptyMap(String mapId) {
        // The map is a bare XmlEntity holding the name, outside the document until IaddMapping.
        return PartServant.ref(_poa(), new _IReposConnMappingStub(), entity(mapId));
    }

    public void IaddMapping(IReposConnMapping map) throws ICxServerError {
        add(doc.associatedMap, PartServant.part(_poa(), map));
    }

    public void IdeleteMapping(String mapId) throws ICxServerError {
        doc.associatedMap.remove(find(doc.associatedMap, mapId));
    }

    public IReposPropEnum IgetAllProperties() {
        // A copy of the property list, so the enumeration keeps the properties present at this
        // call.
        return PartServant.ref(_poa(), new _IReposPropEnumStub(), new Vector(doc.property));
    }

    public IReposConnMappingEnum IgetAllMappings() {
        return PartServant.ref(_poa(), new _IReposConnMappingEnumStub(), names(doc.associatedMap));
    }

    // resources: ids, the attributes of the property Resources

    /** A reference of the stub's type to the resource, which is both an IReposResource and an IResource. */
    private <T extends ObjectImpl> T resource(T stub, Object id) {
        // The servant carries both repository ids, so the same kind of reference passes _is_a for
        // either interface; that is how an IgetEmptyResource result can be handed to
        // IupdateResources as an IResource.
        return PartServant.bind(_poa(), stub, new PartServant(id, "IDL:PrideTia/IReposResource:1.0", "IDL:PrideTia/IResource:1.0"));
    }

    public IResource[] IgetAllResources() {
        // One reference per stored resource id, in attribute order.
        List ids = names(resources);
        IResource[] refs = new IResource[ids.size()];
        for (int i = 0; i < refs.length; i++) {
            refs[i] = resource(new _IResourceStub(), ids.get(i));
        }
        return refs;
    }

    /** Stores each resource (IgetEmptyResource, IgetAllResources) with the connector. */
    public void IupdateResources(IResource[] resourceList) throws ICwServerException {
        for (IResource r : resourceList) {
            // Each reference must resolve to a String id made on this POA; otherwise the 1002
            // error is thrown, and ids stored by earlier elements of the array stay stored.
            Object id = PartServant.part(_poa(), r);
            if (!(id instanceof String)) {
                throw new ICwServerException(CxContext.msgs.generateMsg(1002, 6, String.valueOf(id)).getMsg(), 1002, 3, 0);
            }
            // Only the id matters: it is stored as an attribute name with an empty value,
            // replacing an existing one.
            put(resources, (String) id, "");
        }
    }

    public IReposResource IgetResource(String oid) throws ICwServerException {
        // Only ids already stored in Resources are accepted.
        if (resources.findAttribute(oid) == null) {
            throw new ICwServerException(CxContext.msgs.generateMsg(1002, 6, oid).getMsg(), 1002, 3, 0);
        }
        return resource(new _IReposResourceStub(), oid);
    }

    /** A resource of this id, not stored until IupdateResources. */
    public IReposResource IgetEmptyResource(String id) {
        // No check is made; the id may be new or already stored.
        return resource(new _IReposResourceStub(), id);
    }
}
