package Server.RepositoryServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static Server.ServerFixture.assertFails;
import static Server.ServerFixture.read;
import static Server.ServerFixture.write;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import PrineVel.CxContext;
import PrineVel.Exceptions.ReposEntityNotFoundException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;
import PrineVel.SystemManagement.DomainMember;
import PrineVel.xbom.BusObjSpecDefinition;
import PrineVel.xbom.BusObjSpecDefinitionNotFoundException;
import PrineVel.xbom.BusObjSpecDirectory;
import Server.ServerFixture;

import com.ibm.btools.entity.CWTypeLibrary.property;
import com.ibm.btools.entity.Connector.ContainerConfig;
import com.ibm.btools.entity.ObjectProperties.ObjectProperties;
import com.ibm.btools.entity.ObjectProperties.object;
import com.ibm.btools.entity.Relationship.Relationship;

/**
 * Business object, connector and relationship definitions stored in the
 * repository (H2 behind the DB2 stand-in) through the engine's sessions.
 */
public class ReposEntitiesTest extends ServerFixture.RepositoryTest {

	private static final String CUSTOMER_XSD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		+ "<schema xmlns=\"http://www.w3.org/2001/XMLSchema\" version=\"1.2.0\">\n"
		+ "  <complexType name=\"Customer\">\n"
		+ "    <annotation><appinfo><verb>Create</verb><verb>Update</verb></appinfo></annotation>\n"
		+ "    <sequence>\n"
		+ "      <element name=\"CustomerId\" type=\"String\"/>\n"
		+ "      <element name=\"Since\" type=\"Date\"/>\n"
		+ "      <element name=\"Address\" type=\"Address\" maxOccurs=\"unbounded\"/>\n"
		+ "      <element name=\"Billing\" type=\"Address\"/>\n"
		+ "    </sequence>\n"
		+ "  </complexType>\n"
		+ "</schema>\n";

	private static final String CONNECTOR_XML = "<ContainerConfig><name>SAPConnector</name><version>1.0.0</version>"
		+ "<supportedBusObj>Customer</supportedBusObj><associatedMap>CustomerMap</associatedMap>"
		+ "<property><name>ApplicationName</name><value>SAP</value></property></ContainerConfig>";

	private static final String RELATIONSHIP_XML = "<Relationship><name>CustomerIds</name><version>1.0.0</version>"
		+ "<participant><name>SAP</name><businessObject>SAP_Customer</businessObject></participant>"
		+ "<participant><name>Web-Shop</name><businessObject>Shop_Customer</businessObject></participant>"
		+ "</Relationship>";

	private static final String DEFAULTS_XML = "<Relationship><name>System Global Defaults</name>"
		+ "<property><name>DatabaseURL</name><value>jdbc:db2:relationships</value></property></Relationship>";

	@BeforeClass
	public static void openRepository() throws Exception {
		engine = ServerFixture.repository("reposentities");
		PersistentSession s = engine.getPersistentSession(2);
		try {
			RepositoryEntity.createRepository(s); // a second time finds every table
			assertTrue(s.existsTable(null, "CxReposRelnDefs"));
		} finally {
			s.release();
		}
	}

	@Test
	public void businessObjectDefinition() throws Exception {
		ReposBusObjSpecification spec = new ReposBusObjSpecification();
		assertNull(spec.saveBusinessObjectSchema("<schema><sequence/></schema>", false, session));
		assertNull(spec.saveBusinessObjectSchema("not xml", false, session));

		ReposBusObjSpecification saved = spec.saveBusinessObjectSchema(CUSTOMER_XSD, false, session);
		assertEquals("Customer", saved.getEntityName());
		assertEquals("1.2.0", saved.getEntityVersion().toString());
		assertFails(2107, RepositoryException.class, () -> spec.saveBusinessObjectSchema(CUSTOMER_XSD, false, session));

		// read back and export as deployed
		assertEquals("1.2.0", spec.retrieve(session, "Customer").getEntityVersion().toString());
		assertEquals(CUSTOMER_XSD, spec.getParentBusinessObjectSchema("Customer", false));
		assertEquals(CUSTOMER_XSD, spec.getAllBusinessObjectSchemas(false).get("Customer"));

		// the flow trace level is its object property
		spec.setReposBusObjFlowTraceLevel(session, "Customer", 3);
		ObjectProperties ops = new ObjectProperties();
		spec.getBOProperties(ops, "Customer");
		assertEquals(1, ops.object.size());
		object o = (object) ops.object.getAt(0);
		assertEquals("BusinessObject", o.type.getValue());
		assertEquals("Customer", o.name.getValue());
		property p = (property) o.property.getAt(0);
		assertEquals("flowTraceLevel", p.name.getValue());
		assertEquals(3, p.value.getIntValue());
		assertFails(2114, RepositoryException.class, () -> spec.setReposBusObjFlowTraceLevel(session, "Nobody", 1));

		// the running server knows the definition
		saved.updateBOSpecDir(false);
		BusObjSpecDefinition def = BusObjSpecDirectory.get("Customer");
		assertEquals(4, def.getAttrCount());
		assertEquals("String", def.getAttrDesc(0).getTypeName());
		assertFalse(def.getAttrDesc(1).isObjectType());
		assertEquals(2, def.getAttrIndex("Address"));
		assertTrue(def.getAttrDesc(2).isObjectType());
		assertTrue(def.getAttrDesc(2).isMultipleCard());
		assertFalse(def.getAttrDesc(3).isMultipleCard());
		saved.updateBOSpecDir(true);
		try {
			BusObjSpecDirectory.get("Customer");
			fail();
		} catch (BusObjSpecDefinitionNotFoundException e) {
			assertEquals(1002, e.getExceptionObject().getMsgNumber());
		}
		ReposBusObjSpecification.loadBOSpecDir();
		assertEquals(4, BusObjSpecDirectory.get("Customer").getAttrCount());

		spec.retrieve(session, "Customer").delete(session);
		assertFails(2102, ReposEntityNotFoundException.class, () -> spec.retrieve(session, "Customer"));
		assertFails(2102, ReposEntityNotFoundException.class, () -> spec.getParentBusinessObjectSchema("Customer", false));
	}

	@Test
	public void connectorDefinition() throws Exception {
		ReposConnector connector = new ReposConnector();
		connector.initFromXml(read(CONNECTOR_XML, new ContainerConfig()));
		connector.write(session);
		connector.createDomainMember();
		assertFails(2107, RepositoryException.class, () -> {
			ReposConnector again = new ReposConnector();
			again.initFromXml(read(CONNECTOR_XML, new ContainerConfig()));
			again.write(session);
		});

		String exported = write(read(CONNECTOR_XML, new ContainerConfig()));
		ReposConnector stored = new ReposConnector().retrieve("SAPConnector");
		assertEquals("1.0.0", stored.getEntityVersion().toString());
		assertEquals(exported, stored.toXML());
		assertEquals("SAPConnector", ((ReposConnector) new ReposConnector().retrieve().nextElement()).getEntityName());

		// maps bound and unbound, as the map definition does it; the map finds its connectors
		stored.addAssociatedMapWithDescription("OrderMap", "CwMap", null);
		stored.write(session);
		List owners = java.util.Collections.list(new ReposAttribute().getOwnerNames(3, "AssociatedMaps", "OrderMap", "CwMap", session));
		assertEquals(Arrays.asList("SAPConnector"), owners);
		ContainerConfig bound = read(new ReposConnector().retrieve(session, "SAPConnector").toXML(), new ContainerConfig());
		assertEquals(2, bound.associatedMap.size());
		stored.deleteAssociatedMap("CustomerMap", session);
		assertEquals(exported.replace("CustomerMap", "OrderMap"), new ReposConnector().retrieve("SAPConnector").toXML());

		// a member of the domain, passive (status 6) until it runs
		DomainMember member = CxContext.domainStateManager.getMember("SAPConnector", "1.0.0", 2);
		assertEquals(6, member.getMemberStatus().status);
		assertNull(CxContext.domainStateManager.getMember("SAPConnector", "2.0.0", 2));

		connector.retrieve(session, "SAPConnector").delete(session);
		assertFails(2102, ReposEntityNotFoundException.class, () -> connector.retrieve(session, "SAPConnector"));
		assertFalse(new ReposAttribute().getOwnerNames(3, "AssociatedMaps", "OrderMap").hasMoreElements());
	}

	@Test
	public void relationshipDefinitionAndSystemDefaults() throws Exception {
		ReposRelnDefinition reln = new ReposRelnDefinition();
		session.beginWork();
		reln.initFromXml(session, read(RELATIONSHIP_XML, new Relationship()));
		reln.write(session, false, true);
		session.commit();
		assertTrue(reln.retrieve(session, "CustomerIds").isDeActive());
		assertEquals(write(read(RELATIONSHIP_XML, new Relationship())), reln.retrieve("CustomerIds").toXml());

		// after the deploy: active, with its run-time tables
		reln.setIsNewObject(false);
		reln.write(true);
		reln.start();
		reln.start();
		assertFalse(reln.retrieve(session, "CustomerIds").isDeActive());
		assertTrue(session.existsTable(null, "RT_CUSTOMERIDS_SAP"));
		assertTrue(session.existsTable(null, "RT_CUSTOMERIDS_WEB_SHOP"));
		ObjectProperties ops = new ObjectProperties();
		reln.getRelnProperties(ops, "CustomerIds");
		assertEquals(0, ops.object.size());

		// the system defaults
		RelnDefinitionGlobalDefaults defaults = new RelnDefinitionGlobalDefaults(session, true);
		assertFalse(defaults.isGlobalDefaultExists());
		defaults.initFromXml(session, read(DEFAULTS_XML, new Relationship()));
		defaults.write(session);
		defaults = new RelnDefinitionGlobalDefaults(session, true);
		defaults.initFromXml(session, read(DEFAULTS_XML, new Relationship()));
		defaults.write(session);
		RelnDefinitionGlobalDefaults exported = new RelnDefinitionGlobalDefaults(false);
		assertTrue(exported.isGlobalDefaultExists());
		assertEquals(write(read(DEFAULTS_XML, new Relationship())), exported.toXml());
		assertFails(2107, RepositoryException.class, () -> exported.write(session));
		Vector names = new Vector();
		for (Enumeration e = reln.retrieve(); e.hasMoreElements();)
			names.add(((ReposRelnDefinition) e.nextElement()).getEntityName());
		assertEquals(Arrays.asList("CustomerIds", "System Global Defaults"), names);

		reln.retrieve(session, "CustomerIds").delete(session);
		assertFails(2102, ReposEntityNotFoundException.class, () -> reln.retrieve("CustomerIds"));
		assertFails(2102, ReposEntityNotFoundException.class, () -> reln.delete(session));
	}

	@Test
	public void deleteRepositoryEmptiesEveryTable() throws Exception {
		new ReposBusObjSpecification().saveBusinessObjectSchema(CUSTOMER_XSD.replace("Customer", "Vendor"), true, session);
		ReposConnector connector = new ReposConnector();
		connector.initFromXml(read(CONNECTOR_XML.replace("SAPConnector", "Other"), new ContainerConfig()));
		connector.write(session);
		RepositoryEntity.deleteRepository();
		assertTrue(new ReposBusObjSpecification().getAllBusinessObjectSchemas(false).isEmpty());
		assertFalse(new ReposConnector().retrieve().hasMoreElements());
		assertFalse(new ReposRelnDefinition().retrieve().hasMoreElements());
		assertFalse(new ReposAttribute().getOwnerNames(3, "AssociatedMaps", "CustomerMap").hasMoreElements());
	}
}
