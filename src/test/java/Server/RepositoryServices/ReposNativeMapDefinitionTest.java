/*
 * Tests the native map definition's life in the repository. deploy stores MAP_XML through
 * writeAndPopulate in a committed unit of work, and retrieve reads it back by name. compile builds
 * the Java source that writeSource puts under the temporary user.home, and each compile changes
 * the stored status and sync value. upgrade deactivates maps that are marked active but are not
 * compiled, and ReposMapDependency links maps to their submaps. All tests share one repository
 * opened in openRepository, so each test deploys maps under names of its own.
 */
package Server.RepositoryServices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static Server.ServerFixture.assertFails;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import PrineVel.Base64;
import PrineVel.CxConstant;
import PrineVel.CxVersion;
import PrineVel.ZipIO;
import PrineVel.Exceptions.CxEngineObjectNotFound;
import PrineVel.Exceptions.ReposEntityNotFoundException;
import PrineVel.PersistentServices.PersistentSession;
import Server.ServerFixture;

/**
 * Native maps stored in the repository (H2 behind the DB2 stand-in) from
 * their XML, compiled from their deployed source under user.home, exported,
 * linked to their submaps and deleted.
 */
public class ReposNativeMapDefinitionTest extends ServerFixture.RepositoryTest {

	/**
	 * The map has one method, transform, from SAP_Customer to Customer, with trace level 2 and two
	 * property groups. storeRetrieveExportAndDelete reads the trace level and RT_ENTITY_POOL_SIZE
	 * back from this text. withState builds every expected export from this exact string, so any
	 * edit here changes those expectations too.
	 */
	private static final String MAP_XML = "<NativeMap><DLMInfo>"
		+ "<Method><Name>transform</Name><Input>SAP_Customer</Input><Output>Customer</Output></Method>"
		+ "<TraceLevel>2</TraceLevel><Properties>"
		+ "<Property><Name>PropertyValues</Name><Attributes>"
		+ attr("DATA_VALIDATION_LEVEL", "1") + attr("FAIL_ON_INVALID_DATA", "true") + attr("RT_ENTITY_POOL_SIZE", "4")
		+ attr("INSTANCE_REUSE", "false") + attr("MAPPING_DIRECTION", "0") + "</Attributes></Property>"
		+ "<Property><Name>SystemProperty</Name><Attributes>" + attr("ImplicitDBTransactionBracketing", "false")
		+ "</Attributes></Property></Properties></DLMInfo></NativeMap>";

	/**
	 * NAME is replaced with the map's name before the source is written, because Java requires a
	 * public class to sit in a file of the same name, and writeSource names the file after the
	 * map.
	 */
	private static final String SOURCE = "package NativeMaps;\n\npublic class NAME {\n"
		+ "\tpublic String transform(String customer) {\n\t\treturn customer.trim();\n\t}\n}\n";

	// the error is on line 1 of a user declaration block
	private static final String BROKEN_SOURCE = "package NativeMaps;\n"
		+ "//**+**+** gencode marker: begin GENERATED-CODE\n"
		+ "public class BrokenMap {\n"
		+ "//**+**+** gencode marker: begin USER-DECLARATION-DLM\n"
		+ "\tint count = ;\n"
		+ "//**+**+** gencode marker: end USER-DECLARATION-DLM\n"
		+ "}\n"
		+ "//**+**+** gencode marker: end GENERATED-CODE\n";

	/**
	 * This is the temporary folder that becomes user.home; writeSource and the .class file check
	 * both resolve paths against it.
	 */
	private static File home;

	/**
	 * Builds one Attribute element; only MAP_XML uses it.
	 */
	private static String attr(String name, String value) {
		return "<Attribute><Name>" + name + "</Name><Value>" + value + "</Value></Attribute>";
	}

	@BeforeClass
	public static void openRepository() throws Exception {
		// The folder comes from the class rule in RepositoryTest, and restoreUserHome there puts
		// the earlier user.home back after the class.
		home = tmp.newFolder("home");
		System.setProperty("user.home", home.getPath());
		// as the start does: the maps' table comes from their own create code, their accessors from a registrar
		engine = ServerFixture.repository("nativemaps");
		// The session is released in finally, so a failed version check still returns it to the
		// pool.
		PersistentSession s = engine.getPersistentSession(2);
		try {
			// Once the repository is opened, the stored structure version for CxReposNativeMaps is
			// 4.2.0; the upgrade test lowers it and expects this value back.
			assertEquals("4.2.0", new ReposVersion().retrieve(s, "CxReposNativeMaps").getVersion().toString());
		} finally {
			s.release();
		}
	}

	/** As the deployer stores a map from its document */
	private ReposNativeMapDefinition deploy(String name) throws Exception {
		ReposNativeMapDefinition map = new ReposNativeMapDefinition(name);
		map.setXMLDoc(MAP_XML, false);
		// The write is committed here, so the static retrieve, which is given no session, sees the
		// new map.
		session.beginWork();
		map.writeAndPopulate(session);
		session.commit();
		return map;
	}

	/** As the deployer writes a map's implementation */
	private static void writeSource(String name, String source) throws Exception {
		// The source goes to home/DLM_CLASS_DIRECTORY/NativeMaps/<name>.java, matching the
		// NativeMaps package declared in SOURCE. mkdirs returns false once the directory exists,
		// and that result is ignored.
		File dir = new File(home, CxConstant.DLM_CLASS_DIRECTORY + File.separator + "NativeMaps");
		dir.mkdirs();
		Files.write(new File(dir, name + ".java").toPath(), source.getBytes(StandardCharsets.UTF_8));
	}

	private static ReposNativeMapDefinition retrieve(String name) throws Exception {
		return new ReposNativeMapDefinition().retrieve(name);
	}

	/**
	 * Collects entity names from a raw enumeration; each element must be a
	 * ReposNativeMapDefinition, or the cast throws.
	 */
	private static Set names(Enumeration maps) {
		Set names = new HashSet();
		while (maps.hasMoreElements())
			names.add(((ReposNativeMapDefinition) maps.nextElement()).getEntityName());
		return names;
	}

	/**
	 * The expected export is an XML declaration plus a newline, followed by MAP_XML with
	 * ConfigurationState as the last child. For example, withState("inactive") ends in
	 * "<ConfigurationState>inactive</ConfigurationState></NativeMap>".
	 */
	private static String withState(String state) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ MAP_XML.replace("</NativeMap>", "<ConfigurationState>" + state + "</ConfigurationState></NativeMap>");
	}

	@Test
	public void storeRetrieveExportAndDelete() throws Exception {
		deploy("CustomerMap");
		ReposNativeMapDefinition stored = retrieve("CustomerMap");
		assertEquals("1.0.0", stored.getVersion());
		assertEquals("4.2.0", stored.getStructureVersion().toString());
		assertEquals("CustomerMap", stored.getDLMName());
		assertEquals("transform", stored.getDLMMethodName());
		assertArrayEquals(new String[] {"SAP_Customer"}, stored.getSrcBOs());
		assertArrayEquals(new String[] {"Customer"}, stored.getDestBOs());
		assertEquals(2, stored.getDLM().getTraceLevel());
		assertEquals("4", stored.getDLM().getProperty("PropertyValues").findAttribute("RT_ENTITY_POOL_SIZE").getAttributeValue());
		// Status 6 is stored for a map that has not been compiled; after a compile succeeds, the
		// next test expects 4.
		assertEquals(6, stored.getStatus()); // inactive until compiled
		assertEquals(1, stored.getSyncValue()); // populated
		assertTrue(names(ReposNativeMapDefinition.retrieveAll()).contains("CustomerMap"));

		// export: the document as deployed, with its state; compressed, a zip of it in Base64
		String exported = stored.toXml();
		// The exported state "inactive" follows from status 6.
		assertEquals(withState("inactive"), exported);
		// getXMLDoc(true) returns Base64 text; once decoded and unzipped, it must equal the toXml
		// text byte for byte.
		assertEquals(exported, new String(ZipIO.unCompress(Base64.decode(stored.getXMLDoc(true), false)), StandardCharsets.UTF_8));

		session.beginWork();
		// After the delete, the map is gone from retrieve (message 2102) and from retrieveAll, and
		// its parameter references are gone too.
		stored.delete(session, true);
		session.commit();
		assertFails(2102, ReposEntityNotFoundException.class, () -> retrieve("CustomerMap"));
		assertFalse(names(ReposNativeMapDefinition.retrieveAll()).contains("CustomerMap"));
		assertFalse(new ReposDLMParmReference().retrieveParmObjTypesForDLM("CustomerMap").hasMoreElements());
	}

	@Test
	public void compileReportsTheCompilersErrors() throws Exception {
		ReposNativeMapDefinition map = deploy("TransformMap");
		writeSource("TransformMap", SOURCE.replace("NAME", "TransformMap"));
		// An empty enumeration means compile reported nothing. The class file then exists, and
		// getDlmManager below would throw 1002 if the map were not loaded.
		assertEquals(Collections.emptyList(), Collections.list(map.compile()));
		assertTrue(new File(home, CxConstant.DLM_CLASS_DIRECTORY + "/NativeMaps/TransformMap.class").isFile());
		engine.getDlmManager("TransformMap"); // loaded
		ReposNativeMapDefinition stored = retrieve("TransformMap");
		// A successful compile turns status 6 into 4 and sync value 1 into 3, and the export state
		// turns from inactive to active.
		assertEquals(4, stored.getStatus()); // active
		assertEquals(3, stored.getSyncValue()); // populated and compiled
		assertTrue(stored.getDLM().getIsCompiled());
		assertEquals(withState("active"), stored.toXml());

		ReposNativeMapDefinition broken = deploy("BrokenMap");
		writeSource("BrokenMap", BROKEN_SOURCE);
		List errors = Collections.list(broken.compile());
		assertTrue(errors.toString(), errors.stream().anyMatch(e -> ((String) e).startsWith("\tNativeMap\t\tline 1, error: ")));
		// The summary line comes alongside the compiler's messages; after the failure the status
		// stays 6 and no DLM manager is loaded.
		assertTrue(errors.toString(), errors.contains("NativeMap\tCode generation failed."));
		assertEquals(6, retrieve("BrokenMap").getStatus());
		assertEquals(withState("inactive"), broken.toXml());
		assertFails(1002, CxEngineObjectNotFound.class, () -> engine.getDlmManager("BrokenMap"));

		// once mended, the same map compiles without the earlier errors
		writeSource("BrokenMap", SOURCE.replace("NAME", "BrokenMap"));
		// The same object compiles a second time with an empty result, so errors from the earlier
		// compile are not carried into the new report.
		assertEquals(Collections.emptyList(), Collections.list(broken.compile()));
		engine.getDlmManager("BrokenMap"); // loaded
	}

	@Test
	public void upgradeFromBefore210DeactivatesEachUncompiledMap() throws Exception {
		ReposNativeMapDefinition old = deploy("OldMap");
		// Status 4 is set without a compile, so sync stays at populated only, which is the case
		// the upgrade must deactivate.
		old.setStatus(4); // active, yet not compiled
		old.write();
		ReposVersion version = new ReposVersion().retrieve(session, "CxReposNativeMaps");
		// Lowering the stored structure version to 2.0.0 makes the repository look older than
		// 2.1.0, so upgrade takes its deactivating path.
		version.setEntityVersion(new CxVersion("2.0.0"));
		session.beginWork();
		version.update(session);
		session.commit();
		// A new session is taken after upgrade so that releaseSession in @After has one to
		// release.
		session.release(); // the upgrade takes the pool's sessions
		new ReposNativeMapDefinition().upgrade();
		session = engine.getPersistentSession(2);
		// The map is reset to status 6, and the version is raised back to 4.2.0.
		assertEquals(6, retrieve("OldMap").getStatus()); // unknown, stored as inactive
		assertEquals("4.2.0", new ReposVersion().retrieve(session, "CxReposNativeMaps").getVersion().toString());
	}

	@Test
	public void submapDependencies() throws Exception {
		deploy("OrderMap");
		deploy("AddressMap");
		session.beginWork();
		new ReposMapDependency().storeDependencies("OrderMap", new TreeSet(Arrays.asList("AddressMap")), session);
		session.commit();
		ReposNativeMapDefinition order = retrieve("OrderMap");
		// The prerequisites merge the submap stored by storeDependencies with the Input and Output
		// business objects named in MAP_XML.
		assertEquals(new HashSet(Arrays.asList(new ReposComponentKey(ReposNativeMapDefinition.class, "AddressMap"),
			new ReposComponentKey(ReposBusObjSpecification.class, "SAP_Customer"),
			new ReposComponentKey(ReposBusObjSpecification.class, "Customer"))), order.getDirectPrerequisiteKeys());
		// The dependency is also readable from the other side: AddressMap lists OrderMap as its
		// dependent.
		assertEquals(Collections.singleton(new ReposComponentKey(ReposNativeMapDefinition.class, "OrderMap")),
			retrieve("AddressMap").getDirectDependentKeys());

		// compiling checks that the submaps are stored
		session.beginWork();
		// The stored set is replaced with one that names MissingMap, which was never deployed.
		new ReposMapDependency().storeDependencies("OrderMap", new TreeSet(Arrays.asList("AddressMap", "MissingMap")), session);
		session.commit();
		writeSource("OrderMap", SOURCE.replace("NAME", "OrderMap"));
		// Code generation still succeeds, and the failed dependency check comes as a second
		// message after it; the map is compiled and loaded all the same.
		assertEquals(Arrays.asList("NativeMap\tCode generation succeeded.", "NativeMap\t But Map Dependency Analysis FAILED."),
			Collections.list(order.compile()));
		engine.getDlmManager("OrderMap"); // compiled and loaded all the same

		session.beginWork();
		order.delete(session, true);
		session.commit();
		// Deleting OrderMap also removes the reverse link held by AddressMap.
		assertTrue(retrieve("AddressMap").getDirectDependentKeys().isEmpty());
	}
}
