package Server.RepositoryServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.BeforeClass;
import org.junit.Test;

import PrineVel.CxConstant;
import PrineVel.CxContext;
import PrineVel.Exceptions.CxEngineObjectNotFound;
import PrineVel.Exceptions.LoaderFailure;
import PrineVel.Exceptions.ReposEntityNotFoundException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.SystemManagement.DomainMember;
import PrineVel.SystemManagement.MemberStatus;
import Server.ServerFixture;
import Server.metadata.MessageFileFilter;

import com.ibm.btools.entity.Benchmark.Benchmark;
import com.ibm.btools.entity.Collaboration.Collaboration_2;
import com.ibm.btools.entity.Schedule.Schedule;

/**
 * Collaborations, collaboration templates, benchmarks, the schedule and
 * database connections stored in the repository (H2 behind the DB2 stand-in);
 * template sources under a temporary user.home.
 */
public class ReposEntities2Test extends ServerFixture.RepositoryTest {

	private static final String COLLABORATION_XML = "<Collaboration_2><name>OrderSync</name><version>1.1.0</version>"
		+ "<template>OrderTemplate</template><port><name>From</name><connector>SAPConnector</connector></port>"
		+ "<property><name>RetryCount</name><value>3</value></property></Collaboration_2>";

	private static final String TEMPLATE_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		+ "<CollaborationTemplate>\n  <name>OrderTemplate</name>\n  <version>2.0.0</version>\n"
		+ "  <port>From</port>\n</CollaborationTemplate>\n";

	private static final String BENCHMARK_XML = "<Benchmark><name>OrderLoad</name><version>1.0.0</version>"
		+ "<participant>OrderSync</participant><property><name>Duration</name><value>60</value></property></Benchmark>";

	private static final String SCHEDULE_XML = "<Schedule>"
		+ "<entry><componentType>Collaboration</componentType><componentName>OrderSync</componentName>"
		+ "<action>start</action><time>2024-01-01T06:00:00</time></entry>"
		+ "<entry><componentType>Connector</componentType><componentName>SAPConnector</componentName>"
		+ "<action>stop</action><time>2024-01-01T22:00:00</time></entry></Schedule>";

	private static final String DB_CONNECTION_XML = "<DBConnection>\n  <name>OrdersDB</name>\n"
		+ "  <url>jdbc:db2:orders</url>\n</DBConnection>\n";

	@BeforeClass
	public static void openRepository() throws Exception {
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		engine = ServerFixture.repository("reposentities2");
	}

	private static File writeSource(String text) throws Exception {
		File source = new File(System.getProperty("user.home"),
			CxConstant.COLLAB_T_CLASS_DIRECTORY + File.separator + "UserCollaborations" + File.separator + "OrderTemplate.java");
		source.getParentFile().mkdirs();
		Files.write(source.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return source;
	}

	@Test
	public void collaborationAndItsTemplate() throws Exception {
		ReposCollaboration collaboration = new ReposCollaboration();
		collaboration.initFromXml(read(COLLABORATION_XML, new Collaboration_2()));
		collaboration.write(session);
		assertTrue(collaboration.getIsConfigured());
		CxContext.domainStateManager.addMember(collaboration.createDomainIdentity());
		assertEquals(MemberStatus.INACTIVE, CxContext.domainStateManager.getMember("OrderSync", "1.1.0", DomainMember.COLLABORATION)
			.getMemberStatus().status);

		ReposCollaboration stored = new ReposCollaboration().retrieve("OrderSync");
		assertEquals("1.1.0", stored.getEntityVersion().toString());
		assertEquals(write(read(COLLABORATION_XML, new Collaboration_2())), stored.toXml());
		assertEquals("OrderSync", ((ReposCollaboration) new ReposCollaboration().retrieve().nextElement()).getEntityName());
		ReposCollaboration unbound = new ReposCollaboration();
		unbound.initFromXml(read(COLLABORATION_XML.replace("<connector>SAPConnector</connector>", ""), new Collaboration_2()));
		assertFalse(unbound.getIsConfigured());

		// the engine loads it only with its template stored and compiled
		assertFails(2102, LoaderFailure.class, () -> engine.loadCollaboration("OrderSync", true));
		assertFails(1002, CxEngineObjectNotFound.class, () -> engine.getCollaboration("OrderSync"));
		ReposCollaborationTemplate template = new ReposCollaborationTemplate();
		template.setEntityName("OrderTemplate");
		template.setXMLTemplate(TEMPLATE_XML, false);
		template.populate(session);
		template.setIsNewObject(true);
		template.write(session);
		assertFalse(template.isExportable());
		assertFalse(template.compile());
		assertFails(11078, LoaderFailure.class, () -> engine.loadCollaboration("OrderSync", true));

		ReposCollaborationTemplate storedTemplate = template.retrieve(session, "OrderTemplate");
		assertEquals("2.0.0", storedTemplate.getEntityVersion().toString());
		assertEquals("4.2.0", storedTemplate.getStructureVersion().toString());
		assertEquals(TEMPLATE_XML, new ReposCollaborationTemplate().retrieve("OrderTemplate").toXML());
		assertEquals(TEMPLATE_XML, ((ReposCollaborationTemplate) template.retrieve().nextElement()).getXMLTemplate(false));
		ReposCollaborationTemplate copy = new ReposCollaborationTemplate();
		copy.setXMLTemplate(storedTemplate.getXMLTemplate(true), true);
		assertEquals(TEMPLATE_XML, copy.toXML());

		// its implementation: compiled, then loaded; errors reported
		writeSource("public class OrderTemplate {\n}\n");
		assertTrue(storedTemplate.isExportable());
		assertTrue(storedTemplate.compile());
		assertFalse(storedTemplate.getErrors().hasMoreElements());
		engine.loadCollaboration("OrderSync", true);
		assertTrue(engine.getCollaboration("OrderSync").isDeActive());
		File source = writeSource("public class OrderTemplate {\n  int x = ;\n}\n");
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
		String[] accepted = messages.list(new MessageFileFilter("OrderTemplate"));
		Arrays.sort(accepted);
		assertEquals(Arrays.asList("OrderTemplate_de_DE.txt", "OrderTemplate_en_US.txt"), Arrays.asList(accepted));

		stored.delete(session);
		storedTemplate.delete(session);
		assertFails(2102, ReposEntityNotFoundException.class, () -> collaboration.retrieve(session, "OrderSync"));
		assertFails(2102, ReposEntityNotFoundException.class, () -> template.retrieve("OrderTemplate"));
	}

	@Test
	public void connectorsOfTheEngine() throws Exception {
		assertFails(1002, CxEngineObjectNotFound.class, () -> engine.getConnector("Nobody"));
		CxContext.domainStateManager.addMember(new DomainMember("WebConnector", "1.0.0", DomainMember.CONNECTOR, MemberStatus.INACTIVE));
		assertEquals(6, engine.getConnector("WebConnector").getStatus().getStatus());
	}

	@Test
	public void benchmark() throws Exception {
		ReposBenchMark benchmark = new ReposBenchMark();
		benchmark.initFromXml(read(BENCHMARK_XML, new Benchmark()));
		benchmark.benchSave(session);
		assertFails(2107, RepositoryException.class, () -> benchmark.benchSave(session));

		ReposBenchMark stored = new ReposBenchMark().retrieve("OrderLoad");
		assertEquals(write(read(BENCHMARK_XML, new Benchmark())), stored.toXml());
		Enumeration all = new ReposBenchMark().retrieveAll();
		assertEquals("OrderLoad", ((ReposBenchMark) all.nextElement()).getEntityName());
		assertFalse(all.hasMoreElements());

		benchmark.retrieve(session, "OrderLoad").deleteBenchmark(session);
		assertFails(2102, ReposEntityNotFoundException.class, () -> benchmark.retrieve(session, "OrderLoad"));
	}

	@Test
	public void schedule() throws Exception {
		ReposScheduleEntry schedule = new ReposScheduleEntry();
		assertFalse(schedule.doSchedulesExist());
		schedule.deleteAllTx(session);
		schedule.initFromXml(session, read(SCHEDULE_XML, new Schedule()));
		assertTrue(schedule.doSchedulesExist());
		assertEquals(write(read(SCHEDULE_XML, new Schedule())), schedule.toXml());

		// a deploy replaces the whole schedule
		schedule.deleteAllTx(session);
		schedule.initFromXml(session, read(SCHEDULE_XML, new Schedule()));
		assertEquals(write(read(SCHEDULE_XML, new Schedule())), new ReposScheduleEntry().toXml());

		schedule.deleteAllTx(session);
		assertFalse(schedule.doSchedulesExist());
	}

	@Test
	public void databaseConnection() throws Exception {
		ReposDBConnectionPoolManager manager = ReposDBConnectionPoolManager.getInstance();
		manager.updateDBConnection(session, DB_CONNECTION_XML);
		manager.updateDBConnection(session, DB_CONNECTION_XML.replace("orders", "orders2"));
		assertEquals(DB_CONNECTION_XML.replace("orders", "orders2"), manager.queryDBConnection("OrdersDB"));
		manager.updateDBConnection(session, DB_CONNECTION_XML);
		assertEquals(DB_CONNECTION_XML, manager.queryDBConnection("OrdersDB"));
		assertEquals(Collections.singletonList("OrdersDB"), manager.findAllDBConnectionNames());
		assertFails(2172, RepositoryException.class,
			() -> manager.updateDBConnection(session, "<DBConnection><url>x</url></DBConnection>"));

		manager.deleteDBConnection(session, "OrdersDB");
		assertFails(2102, ReposEntityNotFoundException.class, () -> manager.queryDBConnection("OrdersDB"));
		assertTrue(manager.findAllDBConnectionNames().isEmpty());
	}
}
