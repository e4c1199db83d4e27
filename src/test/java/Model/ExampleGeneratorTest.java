/*
 * Generates the example collaboration into a temporary home directory and compiles it; the test
 * passes only if compile reports success and Order_Router.class lands under collaborations/samples
 * in the class folder.
 */
package Model;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExampleGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void exampleWritesAFileThatCompiles() throws Exception {
		ExampleGenerator gen = new ExampleGenerator();
		gen.setHomeDir(tmp.getRoot().getPath());
		gen.generate();
		File classes = tmp.newFolder("classes");
		assertTrue(gen.compile(classes));
		assertTrue(new File(classes, "collaborations/samples/Order_Router.class").isFile());
	}
}
