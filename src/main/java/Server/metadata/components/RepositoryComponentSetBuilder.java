/*
 * Collects one info for each component stored in the repository by querying its repository service
 * type by type. Where a type's prerequisites live inside its stored XML, that document is parsed
 * into the matching entity class, and each referenced name is recorded as a prerequisite. Every
 * component goes through add, which appends it to the single components list, so a builder serves
 * one build. A second build would append every component again.
 */
package Server.metadata.components;

import PrineVel.Exceptions.RepositoryException;
import PrineVel.metadata.model.Artifact;
import PrineVel.xbom.BusObjSpecAttribute;
import PrineVel.xbom.BusObjSpecDefinition;

import Server.RepositoryServices.ReposBenchMark;
import Server.RepositoryServices.ReposBusObjSpecification;
import Server.RepositoryServices.ReposCollaboration;
import Server.RepositoryServices.ReposCollaborationTemplate;
import Server.RepositoryServices.ReposComponentKey;
import Server.RepositoryServices.ReposConnector;
import Server.RepositoryServices.ReposDBConnectionPoolManager;
import Server.RepositoryServices.ReposNativeMapDefinition;
import Server.RepositoryServices.ReposRelnDefinition;

import com.ibm.btools.entity.Collaboration.Collaboration_2;
import com.ibm.btools.entity.Connector.ContainerConfig;
import com.ibm.btools.entity.Relationship.Relationship;
import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The infos of the stored components, each with its direct prerequisites
 * (by type and name; ComponentSetImpl makes placeholders of those not stored):
 * BusinessObject (the business objects its attributes are of), Connector (its
 * supported business objects), Relationship (its participants' business
 * objects; the system defaults are the Relationship "System Global Defaults"),
 * NativeMap (its highest version; its parameter business objects and submaps),
 * Connector also its associated maps, Collaboration (its template and the
 * connectors bound to its ports), CollaborationTemplate, Benchmark, DBConnection.
 */
class RepositoryComponentSetBuilder {

	/**
	 * Filled only through add, in the order build calls the type readers; build returns this same
	 * list.
	 */
	private final List components = new ArrayList();

	Collection build() throws RepositoryException {
		// Prerequisites are recorded by name and type, not by object, so a component may name one
		// added later in this sequence or one that is not stored at all.
		addBusinessObjects();
		addConnectors();
		addRelationships();
		addNativeMaps();
		addCollaborations();
		for (Enumeration templates = new ReposCollaborationTemplate().retrieve(); templates.hasMoreElements();) {
			ReposCollaborationTemplate template = (ReposCollaborationTemplate) templates.nextElement();
			// Templates carry a structure version, and no prerequisites are recorded for them.
			add(template.getEntityName(), "CollaborationTemplate", template.getEntityVersion().toString(), template.getStructureVersion().toString());
		}
		for (Enumeration benchmarks = new ReposBenchMark().retrieveAll(); benchmarks.hasMoreElements();) {
			ReposBenchMark benchmark = (ReposBenchMark) benchmarks.nextElement();
			// Benchmarks are recorded without a structure version or any prerequisites; their
			// participants are not read here.
			add(benchmark.getEntityName(), "Benchmark", benchmark.getEntityVersion().toString(), null);
		}
		for (Iterator names = ReposDBConnectionPoolManager.getInstance().findAllDBConnectionNames().iterator(); names.hasNext();) {
			// A DB connection is known only by its name, so its version and structure version are
			// null.
			add((String) names.next(), "DBConnection", null, null);
		}
		return components;
	}

	private void addBusinessObjects() throws RepositoryException {
		// The table maps each business object's name to its schema text, which is parsed to get
		// the version and the attributes.
		Hashtable schemas = new ReposBusObjSpecification().getAllBusinessObjectSchemas(false);
		for (Enumeration names = schemas.keys(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			BusObjSpecDefinition definition = BusObjSpecDefinition.parse((String) schemas.get(name));
			StoredComponent component = add(name, "BusinessObject", definition.getVersion(), null);
			for (int i = 0; i < definition.getAttrCount(); i++) {
				BusObjSpecAttribute attribute = definition.getAttrDesc(i);
				// Only object-typed attributes name another business object; simple attributes add
				// no prerequisite.
				if (attribute.isObjectType()) {
					component.addPrerequisite(attribute.getTypeName(), "BusinessObject");
				}
			}
		}
	}

	private void addConnectors() throws RepositoryException {
		for (Enumeration connectors = new ReposConnector().retrieve(); connectors.hasMoreElements();) {
			ReposConnector connector = (ReposConnector) connectors.nextElement();
			StoredComponent component = add(connector.getEntityName(), "Connector", connector.getEntityVersion().toString(), null);
			ContainerConfig config = new ContainerConfig();
			// The connector's stored XML fills a Connector ContainerConfig, whose supportedBusObj
			// and associatedMap entries give its prerequisites.
			read(connector.toXML(), config);
			for (int i = 0; i < config.supportedBusObj.size(); i++) {
				component.addPrerequisite(((XmlEntity) config.supportedBusObj.getAt(i)).getValue(), "BusinessObject");
			}
			for (int i = 0; i < config.associatedMap.size(); i++) {
				component.addPrerequisite(((XmlEntity) config.associatedMap.getAt(i)).getValue(), "NativeMap");
			}
		}
	}

	/** One node per map, of its highest version */
	private void addNativeMaps() throws RepositoryException {
		Map highest = new TreeMap();
		for (Enumeration maps = ReposNativeMapDefinition.retrieveAll(); maps.hasMoreElements();) {
			ReposNativeMapDefinition map = (ReposNativeMapDefinition) maps.nextElement();
			ReposNativeMapDefinition other = (ReposNativeMapDefinition) highest.get(map.getEntityName());
			// Keeps the highest version per map name. For example, with versions 1.0.0 and then
			// 2.0.0 of map M, the first is stored because nothing is held yet, and the second
			// replaces it because it compares greater. A second entry of equal version leaves the
			// first in place.
			if (other == null || map.getEntityVersion().compareTo(other.getEntityVersion()) > 0) {
				highest.put(map.getEntityName(), map);
			}
		}
		// Iterating the TreeMap values yields the maps in name order.
		for (Iterator maps = highest.values().iterator(); maps.hasNext();) {
			ReposNativeMapDefinition map = (ReposNativeMapDefinition) maps.next();
			StoredComponent component = add(map.getEntityName(), "NativeMap", map.getEntityVersion().toString(), map.getStructureVersion().toString());
			for (Iterator keys = map.getDirectPrerequisiteKeys().iterator(); keys.hasNext();) {
				ReposComponentKey key = (ReposComponentKey) keys.next();
				component.addPrerequisite(key.getComponentName(),
					key.getComponentClass() == ReposBusObjSpecification.class ? "BusinessObject" : "NativeMap");
			}
		}
	}

	private void addCollaborations() throws RepositoryException {
		for (Enumeration collaborations = new ReposCollaboration().retrieve(); collaborations.hasMoreElements();) {
			ReposCollaboration collaboration = (ReposCollaboration) collaborations.nextElement();
			StoredComponent component = add(collaboration.getEntityName(), "Collaboration", collaboration.getEntityVersion().toString(), null);
			// A template name that is null or blank adds nothing, because of the check in
			// addPrerequisite.
			component.addPrerequisite(collaboration.getTemplateName(), "CollaborationTemplate");
			Collaboration_2 document = new Collaboration_2();
			read(collaboration.toXml(), document);
			for (int i = 0; i < document.port.size(); i++) {
				// Each port's bound connector becomes a prerequisite; a port whose connector value
				// is null or blank adds none.
				component.addPrerequisite(XmlEntity.getMyValue(((Collaboration_2.Port) document.port.getAt(i)).connector), "Connector");
			}
		}
	}

	private void addRelationships() throws RepositoryException {
		for (Enumeration definitions = new ReposRelnDefinition().retrieve(); definitions.hasMoreElements();) {
			ReposRelnDefinition definition = (ReposRelnDefinition) definitions.nextElement();
			StoredComponent component = add(definition.getEntityName(), "Relationship", definition.getEntityVersion().toString(), null);
			Relationship relationship = new Relationship();
			read(definition.toXml(), relationship);
			for (int i = 0; i < relationship.participant.size(); i++) {
				Relationship.Participant participant = (Relationship.Participant) relationship.participant.getAt(i);
				component.addPrerequisite(XmlEntity.getMyValue(participant.businessObject), "BusinessObject");
			}
		}
	}

	private static void read(String xml, XmlObject into) {
		// Encodes the XML as UTF-8 bytes and deserializes it into the given entity object, which
		// is filled in place.
		new XmlSerializer().deserialize(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), into);
	}

	/**
	 * Returns the new component so the caller can record its prerequisites on it.
	 */
	private StoredComponent add(String name, String type, String version, String structureVersion) {
		StoredComponent component = new StoredComponent(name, type, version, structureVersion);
		components.add(component);
		return component;
	}

	/** Whether a stored component is in use is not known here: getIsInUse() is null */
	private static class StoredComponent extends Artifact implements AccessibleComponentInfo {

		StoredComponent(String name, String type, String version, String structureVersion) {
			super(name, type, version, structureVersion, 0, null);
		}

		void addPrerequisite(String name, String type) {
			// Skips names that are null, empty or only whitespace; for example, " " trims to
			// length 0. A name that passes is kept untrimmed.
			if (name != null && name.trim().length() > 0) {
				// The prerequisite is held as a bare Artifact with only a name and a type, with no
				// version.
				addDependant(new Artifact(name, type));
			}
		}

		public Boolean getIsInUse() {
			return null;
		}
	}
}
