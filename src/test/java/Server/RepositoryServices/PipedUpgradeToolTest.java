package Server.RepositoryServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import PrineVel.metadata.client.ProcessingInstructions;
import Server.ServerFixture;

/**
 * The upgrade from repos.in, read through the pipe as OldContentDeployer does.
 */
public class PipedUpgradeToolTest {

	private static final String REPOS_IN = "[BusinessObject Customer]\n"
		+ "<schema xmlns=\"http://www.w3.org/2001/XMLSchema\" version=\"1.0.0\">\n"
		+ "  <complexType name=\"Customer\"><sequence><element name=\"Name\" type=\"String\"/></sequence></complexType>\n"
		+ "</schema>\n"
		+ "[Connector Shop]\n"
		+ "<ContainerConfig><name>Shop</name><version>1.0.0</version>"
		+ "<supportedBusObj>Customer</supportedBusObj><property><name>Owner</name><value>Müller</value></property></ContainerConfig>\n";

	private static ServerFixture fixture;
	private String output;

	@BeforeClass
	public static void start() throws Exception {
		fixture = new ServerFixture("pipedupgrade");
	}

	@AfterClass
	public static void stop() {
		fixture.stop();
	}

	private PipedUpgradeTool upgrade(byte[] reposIn, String encoding) throws Exception {
		PipedOutputStream pos = new PipedOutputStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(new PipedInputStream(pos)));
		PipedUpgradeTool tool = new PipedUpgradeTool(new ByteArrayInputStream(reposIn), pos);
		ProcessingInstructions pi = new ProcessingInstructions();
		if (encoding != null)
			pi.setReposInEncoding(encoding);
		tool.upgrade(pi);
		StringBuffer lines = new StringBuffer();
		for (String s; (s = br.readLine()) != null;)
			lines.append(s).append('\n');
		output = lines.toString();
		return tool;
	}

	@Test
	public void malformedStoresNothingThenUpgradeStores() throws Exception {
		PipedUpgradeTool bad = upgrade((REPOS_IN + "[Connector Broken]\n<ContainerConfig><name>Broken</name>\n").getBytes("UTF-8"), null);
		assertNotEquals(0, bad.getExitCode());
		assertTrue(bad.getErrMsg(), bad.getErrMsg().contains("Broken"));
		assertFalse(new ReposConnector().retrieve().hasMoreElements());
		assertFalse(new ReposBusObjSpecification().getAllBusinessObjectSchemas(false).containsKey("Customer"));

		assertEquals(1, upgrade("<schema/>\n".getBytes("UTF-8"), null).getExitCode());

		PipedUpgradeTool tool = upgrade(REPOS_IN.getBytes("ISO-8859-1"), "ISO-8859-1");
		assertEquals(tool.getErrMsg(), 0, tool.getExitCode());
		assertTrue(output, output.contains("Connector \"Shop\""));
		assertEquals("1.0.0", new ReposBusObjSpecification().retrieve("Customer").getEntityVersion().toString());
		assertTrue(new ReposConnector().retrieve("Shop").toXML().contains("Müller"));
	}
}
