/*
 * Tests the upgrade path from repos.in by sending deploy packages whose only entry is repos.in
 * through the client to a fixture server and comparing the reply codes. A malformed file must
 * store nothing, and a valid one stores its business object and connector, but only while the
 * repository is still empty.
 */
package Server.RepositoryServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import PrineVel.metadata.DeployException;
import PrineVel.metadata.client.ProcessingInstructions;
import PrineVel.metadata.client.ReposQueryClient;
import Server.ServerFixture;

/**
 * The upgrade from repos.in: a deploy package whose first entry is repos.in,
 * sent by the client to a production server.
 */
public class PipedUpgradeToolTest {

	/**
	 * Sections are headed by the entity type and name in brackets, each followed by its XML; the ü
	 * in the property value makes the text's encoding matter.
	 */
	private static final String REPOS_IN = "[BusinessObject Customer]\n"
		+ "<schema xmlns=\"http://www.w3.org/2001/XMLSchema\" version=\"1.0.0\">\n"
		+ "  <complexType name=\"Customer\"><sequence><element name=\"Name\" type=\"String\"/></sequence></complexType>\n"
		+ "</schema>\n"
		+ "[Connector Shop]\n"
		+ "<ContainerConfig><name>Shop</name><version>1.0.0</version>"
		+ "<supportedBusObj>Customer</supportedBusObj><property><name>Owner</name><value>Müller</value></property></ContainerConfig>\n";

	private static ServerFixture fixture;
	private static ReposQueryClient client;

	@BeforeClass
	public static void start() throws Exception {
		fixture = new ServerFixture("pipedupgrade");
		client = new ReposQueryClient("test", "1.0", fixture.engine.IgetSOAPSession("admin", "null"));
	}

	@AfterClass
	public static void stop() {
		fixture.stop();
	}

	/** @return the reply's code */
	private static int upgrade(byte[] reposIn, String encoding) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing through try-with-resources finishes the archive before its bytes are taken.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("repos.in"));
			zip.write(reposIn);
		}
		ProcessingInstructions pi = new ProcessingInstructions("create", new ArrayList());
		// Without an encoding the instructions carry no repos-in encoding option.
		if (encoding != null)
			pi.setReposInEncoding(encoding);
		try {
			client.deploy(new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray())), pi, true);
			// Outcomes come back as a DeployException: a successful upgrade expects code 2810 from
			// it, and 2812 is returned only when deploy throws nothing.
			return 2812;
		} catch (DeployException e) {
			return e.getErrorCode();
		}
	}

	@Test
	public void malformedStoresNothingThenUpgradeStores() throws Exception {
		// A truncated connector appended after valid sections fails the whole file with 2777, and
		// the next two checks show nothing from the valid sections was stored.
		assertEquals(2777, upgrade((REPOS_IN + "[Connector Broken]\n<ContainerConfig><name>Broken</name>\n").getBytes("UTF-8"), null));
		assertFalse(new ReposConnector().retrieve().hasMoreElements());
		assertFalse(new ReposBusObjSpecification().getAllBusinessObjectSchemas(false).containsKey("Customer"));

		// Content without any section header is refused with the same code.
		assertEquals(2777, upgrade("<schema/>\n".getBytes("UTF-8"), null));

		// The XML declaration names ISO-8859-1, the bytes are encoded in it and the instructions
		// carry it, so the ü survives into the stored connector.
		String latin1 = REPOS_IN.replace("<ContainerConfig>", "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<ContainerConfig>");
		assertEquals(2810, upgrade(latin1.getBytes("ISO-8859-1"), "ISO-8859-1"));
		assertEquals("1.0.0", new ReposBusObjSpecification().retrieve("Customer").getEntityVersion().toString());
		assertTrue(new ReposConnector().retrieve("Shop").toXML().contains("Müller"));

		assertEquals(2821, upgrade(REPOS_IN.getBytes("UTF-8"), null)); // the repository is no longer empty
	}
}
