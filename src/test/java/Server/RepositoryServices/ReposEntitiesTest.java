/*
 * Tests the repository entities' own rules and error paths against a repository that the fixture
 * opens, with user.home pointed at a temporary folder for template sources and message files. The
 * engine, session and temporary folder come from ServerFixture.RepositoryTest, and read, write and
 * assertFails from ServerFixture. Each test stores entities from the XML constants, then checks
 * what is stored, what is derived from it and which error numbers refusals carry.
 */
package Server.RepositoryServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static Server.ServerFixture.assertFails;
import static Server.ServerFixture.read;
import static Server.ServerFixture.write;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import PrineVel.CxConstant;
import PrineVel.CxContext;
import PrineVel.Exceptions.LoaderFailure;
import PrineVel.Exceptions.ReposEntityNotFoundException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.SystemManagement.DomainMember;
import PrineVel.xbom.BusObjSpecDirectory;
import Server.ServerFixture;
import Server.metadata.MessageFileFilter;

import com.ibm.btools.entity.Collaboration.Collaboration_2;
import com.ibm.btools.entity.Connector.ContainerConfig;
import com.ibm.btools.entity.Relationship.Relationship;

/**
 * The repository entities' own rules and error paths, which the deploy,
 * export and requests through the client (DeployTest, ExportTest,
 * RepositoryRequestsTest) do not reach: stored in H2 behind the DB2 stand-in,
 * template sources under a temporary user.home.
 */
public class ReposEntitiesTest extends ServerFixture.RepositoryTest {

	/**
	 * One element in the sequence, matching the attribute count of 1 asserted after
	 * updateBOSpecDir.
	 */
	private static final String CUSTOMER_XSD = "<schema xmlns=\"http://www.w3.org/2001/XMLSchema\" version=\"1.2.0\">"
		+ "<complexType name=\"Customer\"><sequence><element name=\"CustomerId\" type=\"String\"/></sequence></complexType></schema>";

	private static final String CONNECTOR_XML = "<ContainerConfig><name>SAPConnector</name><version>1.0.0</version>"
		+ "<supportedBusObj>Customer</supportedBusObj><associatedMap>CustomerMap</associatedMap>"
		+ "<property><name>ApplicationName</name><value>SAP</value></property></ContainerConfig>";

	private static final String RELATIONSHIP_XML = "<Relationship><name>CustomerIds</name><version>1.0.0</version>"
		+ "<participant><name>SAP</name><businessObject>SAP_Customer</businessObject></participant>"
		+ "<participant><name>Web-Shop</name><businessObject>Shop_Customer</businessObject></participant>"
		+ "</Relationship>";

	/**
	 * An entity with this name is the relationship system defaults, handled by
	 * RelnDefinitionGlobalDefaults.
	 */
	private static final String DEFAULTS_XML = "<Relationship><name>System Global Defaults</name>"
		+ "<property><name>DatabaseURL</name><value>jdbc:db2:relationships</value></property></Relationship>";

	/**
	 * The port's connector makes the collaboration configured; the test removes it to get one that
	 * is not.
	 */
	private static final String COLLABORATION_XML = "<Collaboration_2><name>OrderSync</name><version>1.1.0</version>"
		+ "<template>OrderTemplate</template><port><name>From</name><connector>SAPConnector</connector></port>"
		+ "<property><name>RetryCount</name><value>3</value></property></Collaboration_2>";

	private static final String TEMPLATE_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		+ "<CollaborationTemplate>\n  <name>OrderTemplate</name>\n  <version>2.0.0</version>\n"
		+ "  <port>From</port>\n</CollaborationTemplate>\n";

	@BeforeClass
	public static void openRepository() throws Exception {
		// Set before the repository opens, so every path resolved from user.home lands in the
		// temporary folder.
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		engine = ServerFixture.repository("reposentities");
	}

	@Test
	public void businessObjectDefinition() throws Exception {
		ReposBusObjSpecification spec = new ReposBusObjSpecification();
		// Neither a schema without a complex type nor non-XML text is saved; both give null rather
		// than throwing.
		assertNull(spec.saveBusinessObjectSchema("<schema><sequence/></schema>", false, session));
		assertNull(spec.saveBusinessObjectSchema("not xml", false, session));
		ReposBusObjSpecification saved = spec.saveBusinessObjectSchema(CUSTOMER_XSD, false, session);
		saved.updateBOSpecDir(false);
		assertEquals(1, BusObjSpecDirectory.get("Customer").getAttrCount());
		// An unknown business object name is refused with 2114.
		assertFails(2114, RepositoryException.class, () -> spec.setReposBusObjFlowTraceLevel(session, "Nobody", 1));
	}

	@Test
	public void connectorMapsAndDomainMember() throws Exception {
		ReposConnector connector = new ReposConnector();
		connector.initFromXml(read(CONNECTOR_XML, new ContainerConfig()));
		connector.write(session);
		connector.createDomainMember();
		// The serialized form of the source XML; after the map changes below, the stored connector
		// must serialize to exactly this with CustomerMap replaced by OrderMap.
		String exported = write(read(CONNECTOR_XML, new ContainerConfig()));

		// maps bound and unbound, as the map definition does it; the map finds its connectors
		ReposConnector stored = new ReposConnector().retrieve("SAPConnector");
		stored.addAssociatedMapWithDescription("OrderMap", "CwMap", null);
		stored.write(session);
		assertEquals(Arrays.asList("SAPConnector"),
			Collections.list(new ReposAttribute().getOwnerNames(3, "AssociatedMaps", "OrderMap", "CwMap", session)));
		stored.deleteAssociatedMap("CustomerMap", session);
		assertEquals(exported.replace("CustomerMap", "OrderMap"), new ReposConnector().retrieve("SAPConnector").toXML());

		// a member of the domain, passive (status 6) until it runs
		DomainMember member = CxContext.domainStateManager.getMember("SAPConnector", "1.0.0", 2);
		assertEquals(6, member.getMemberStatus().status);
		// Only the stored version is a member; another version of the same name gives null.
		assertNull(CxContext.domainStateManager.getMember("SAPConnector", "2.0.0", 2));

		connector.retrieve(session, "SAPConnector").delete(session);
		assertFails(2102, ReposEntityNotFoundException.class, () -> connector.retrieve(session, "SAPConnector"));
		// Deleting the connector also removes its map association.
		assertFalse(new ReposAttribute().getOwnerNames(3, "AssociatedMaps", "OrderMap").hasMoreElements());
	}

	@Test
	public void relationshipRunTimeTablesAndSystemDefaults() throws Exception {
		ReposRelnDefinition reln = new ReposRelnDefinition();
		// The first write happens inside a unit of work, and a relationship written this way is
		// stored as deactivated.
		session.beginWork();
		reln.initFromXml(session, read(RELATIONSHIP_XML, new Relationship()));
		reln.write(session, false, true);
		session.commit();
		assertTrue(reln.retrieve(session, "CustomerIds").isDeActive());

		// after the deploy: active, with its run-time tables
		reln.setIsNewObject(false);
		reln.write(true);
		// Starting twice must not fail; the tables are named from the relationship and
		// participant, so CustomerIds and Web-Shop give RT_CUSTOMERIDS_WEB_SHOP, upper-cased with
		// the hyphen turned into an underscore.
		reln.start();
		reln.start();
		assertFalse(reln.retrieve(session, "CustomerIds").isDeActive());
		assertTrue(session.existsTable(null, "RT_CUSTOMERIDS_SAP"));
		assertTrue(session.existsTable(null, "RT_CUSTOMERIDS_WEB_SHOP"));

		// the system defaults: written over by a deploy, refused as a new one
		RelnDefinitionGlobalDefaults defaults = new RelnDefinitionGlobalDefaults(session, true);
		assertFalse(defaults.isGlobalDefaultExists());
		defaults.initFromXml(session, read(DEFAULTS_XML, new Relationship()));
		defaults.write(session);
		// A second deploy-style write over the existing defaults succeeds.
		defaults = new RelnDefinitionGlobalDefaults(session, true);
		defaults.initFromXml(session, read(DEFAULTS_XML, new Relationship()));
		defaults.write(session);
		RelnDefinitionGlobalDefaults exported = new RelnDefinitionGlobalDefaults(false);
		assertTrue(exported.isGlobalDefaultExists());
		assertEquals(write(read(DEFAULTS_XML, new Relationship())), exported.toXml());
		assertFails(2107, RepositoryException.class, () -> exported.write(session));
		// The enumeration lists the relationship and then the defaults, in that order.
		Vector names = new Vector();
		for (Enumeration e = reln.retrieve(); e.hasMoreElements();)
			names.add(((ReposRelnDefinition) e.nextElement()).getEntityName());
		assertEquals(Arrays.asList("CustomerIds", "System Global Defaults"), names);

		reln.retrieve(session, "CustomerIds").delete(session);
		// Deleting the already deleted relationship gives 2102.
		assertFails(2102, ReposEntityNotFoundException.class, () -> reln.delete(session));
	}

	/**
	 * Writes the template's source where the template compiler looks under user.home, creating the
	 * directories, and returns the file.
	 */
	private static File writeSource(String text) throws Exception {
		File source = new File(System.getProperty("user.home"),
			CxConstant.COLLAB_T_CLASS_DIRECTORY + File.separator + "UserCollaborations" + File.separator + "OrderTemplate.java");
		source.getParentFile().mkdirs();
		Files.write(source.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return source;
	}

	@Test
	public void collaborationLoadsOnlyWithItsTemplateCompiled() throws Exception {
		ReposCollaboration collaboration = new ReposCollaboration();
		collaboration.initFromXml(read(COLLABORATION_XML, new Collaboration_2()));
		collaboration.write(session);
		ReposCollaboration unbound = new ReposCollaboration();
		unbound.initFromXml(read(COLLABORATION_XML.replace("<connector>SAPConnector</connector>", ""), new Collaboration_2()));
		// Without a connector on its port the collaboration does not count as configured.
		assertFalse(unbound.getIsConfigured());

		// Before its template exists the collaboration cannot load (2102); once the template is
		// stored without sources it still cannot compile or load (11078).
		assertFails(2102, LoaderFailure.class, () -> engine.loadCollaboration("OrderSync", true));
		ReposCollaborationTemplate template = new ReposCollaborationTemplate();
		template.setEntityName("OrderTemplate");
		template.setXMLTemplate(TEMPLATE_XML, false);
		template.populate(session);
		template.setIsNewObject(true);
		template.write(session);
		assertFalse(template.isExportable());
		assertFalse(template.compile());
		assertFails(11078, LoaderFailure.class, () -> engine.loadCollaboration("OrderSync", true));

		// its implementation: compiled, then loaded; errors reported
		ReposCollaborationTemplate storedTemplate = template.retrieve(session, "OrderTemplate");
		writeSource("public class OrderTemplate {\n}\n");
		assertTrue(storedTemplate.compile());
		engine.loadCollaboration("OrderSync", true);
		File source = writeSource("public class OrderTemplate {\n  int x = ;\n}\n");
		// Moves the rewritten source's modification time 2000 ms past now, later than the class
		// file compiled just before.
		source.setLastModified(System.currentTimeMillis() + 2000);
		assertFalse(storedTemplate.compile());
		String error = (String) storedTemplate.getErrors().nextElement();
		assertTrue(error, error.startsWith("OrderTemplate.java:2: error: "));
		assertFalse(storedTemplate.isCompiled());

		// its message files, as the deploy names them
		File messages = new File(System.getProperty("user.home"), CxConstant.COLLAB_T_MSGS_DIRECTORY);
		messages.mkdirs();
		for (String name : new String[] { "OrderTemplate_en_US.txt", "OrderTemplate_de_DE.txt", "OrderTemplate_x_en_US.txt",
				"OrderTemplate.txt", "OrderTemplate_en_US.java" })
			new File(messages, name).createNewFile();
		// Only names of the form template_language_COUNTRY.txt pass; the extra _x_ segment, the
		// missing locale and the .java file are refused. Sorting makes the comparison independent
		// of listing order.
		String[] accepted = messages.list(new MessageFileFilter("OrderTemplate"));
		Arrays.sort(accepted);
		assertEquals(Arrays.asList("OrderTemplate_de_DE.txt", "OrderTemplate_en_US.txt"), Arrays.asList(accepted));
	}

	@Test
	public void databaseConnectionWithoutANameIsRefused() throws Exception {
		// A connection definition without a name is refused with 2172.
		assertFails(2172, RepositoryException.class, () -> ReposDBConnectionPoolManager.getInstance()
			.updateDBConnection(session, "<DBConnection><url>x</url></DBConnection>"));
	}
}
