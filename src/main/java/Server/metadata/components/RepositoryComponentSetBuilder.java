package Server.metadata.components;

import PrineVel.Exceptions.RepositoryException;
import PrineVel.metadata.model.Artifact;
import PrineVel.xbom.BusObjSpecAttribute;
import PrineVel.xbom.BusObjSpecDefinition;

import Server.RepositoryServices.ReposBusObjSpecification;
import Server.RepositoryServices.ReposConnector;
import Server.RepositoryServices.ReposRelnDefinition;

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
import java.util.List;

/**
 * The infos of the stored components, each with its direct prerequisites
 * (by type and name; ComponentSetImpl makes placeholders of those not stored):
 * BusinessObject (the business objects its attributes are of), Connector (its
 * supported business objects), Relationship (its participants' business
 * objects; the system defaults are the Relationship "System Global Defaults").
 */
class RepositoryComponentSetBuilder {

	private final List components = new ArrayList();

	Collection build() throws RepositoryException {
		addBusinessObjects();
		addConnectors();
		addRelationships();
		return components;
	}

	private void addBusinessObjects() throws RepositoryException {
		Hashtable schemas = new ReposBusObjSpecification().getAllBusinessObjectSchemas(false);
		for (Enumeration names = schemas.keys(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			BusObjSpecDefinition definition = BusObjSpecDefinition.parse((String) schemas.get(name));
			StoredComponent component = add(name, "BusinessObject", definition.getVersion(), null);
			for (int i = 0; i < definition.getAttrCount(); i++) {
				BusObjSpecAttribute attribute = definition.getAttrDesc(i);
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
			read(connector.toXML(), config);
			for (int i = 0; i < config.supportedBusObj.size(); i++) {
				component.addPrerequisite(((XmlEntity) config.supportedBusObj.getAt(i)).getValue(), "BusinessObject");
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
		new XmlSerializer().deserialize(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), into);
	}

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
			if (name != null) {
				addDependant(new Artifact(name, type));
			}
		}

		public Boolean getIsInUse() {
			return null;
		}
	}
}
