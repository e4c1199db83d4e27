/*
 * Checks three parts of BaseGenerator's Java code generation: how it names and opens the output
 * file and sets the package from a model entity, how it writes one boolean guard per regular
 * transition leaving a node, and when it declares the current-exception locals and the failure
 * check. Each test sets the generator's fields directly and reads what it wrote to gen.os.
 */
package Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BaseGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The generator ends its lines with the platform line separator, so the expected text is built
	 * with it too.
	 */
	private static final String NL = System.getProperty("line.separator");

	/**
	 * Every entity gets version "1.0.0"; a null classPath leaves the package as given, while " sub
	 * " is trimmed and appended as collaborations.sub.
	 */
	private static ModelEntity entity(final String name, final String classPath) {
		return new ExampleGenerator.Collaboration(name, "1.0.0", classPath);
	}

	@Test
	public void fileIsHomeDirEntityNameJavaAndPackageAddsClassPath() throws Exception {
		String home = tmp.getRoot().getPath();
		BaseGenerator gen = new BaseGenerator();
		gen.setHomeDir(home + File.separator);   // a trailing separator is dropped
		// The name " My Collab " is trimmed and its inner space becomes an underscore, so the file
		// is My_Collab.java directly in the home directory.
		gen.genJavaFileName(entity(" My Collab ", null), "collaborations", "");
		// genJavaFileName leaves gen.os open on the new file; closing it flushes the file before
		// it is checked and before the second call opens it again.
		gen.os.close();
		assertEquals(home + File.separator + "My_Collab.java", gen.getJavaFileName());
		assertTrue(new File(gen.getJavaFileName()).isFile());
		assertEquals("collaborations", gen.pkgName);
		assertEquals("1.0.0", gen.strDLMVersion);

		// The class path changes only the package, not the folder: the file name stays the same as
		// in the first call.
		gen.genJavaFileName(entity("My Collab", " sub "), "collaborations", "");
		gen.os.close();
		assertEquals("collaborations.sub", gen.pkgName);
		assertEquals(home + File.separator + "My_Collab.java", gen.getJavaFileName());
	}

	/**
	 * Guards are numbered in list order from _bc[0], and only a Transition with REGULAR_LINK gets
	 * one, so of the five links only T10, T13 and T14 produce code, as _bc[0] to _bc[2].
	 */
	@Test
	public void branchesGetOneGuardPerRegularTransition() {
		ModelProcess main = new ModelProcess(null);
		ModelDiagram diagram = new ModelDiagram(main, null);
		ModelNode from = new ModelNode(1, main);
		ModelNode to = new ModelNode(2, main);
		ModelProcess inner = new ModelProcess(to);   // "to" is a block node
		ModelNode innerNode = new ModelNode(3, inner);
		Vector links = new Vector();
		// T10 keeps its condition, while T13's null condition and T14's blank one are both written
		// as true; the exception link T11 and the plain ModelLink T12 are skipped.
		links.addElement(new Transition(10, main, ModelConstant.REGULAR_LINK, to, "x > 1"));
		links.addElement(new Transition(11, main, ModelConstant.EXCEPTION_LINK, to, "ignored"));
		links.addElement(new ModelLink(12, main, ModelConstant.REGULAR_LINK, to, "notATransition") {});
		links.addElement(new Transition(13, main, ModelConstant.REGULAR_LINK, to, null));
		links.addElement(new Transition(14, inner, ModelConstant.REGULAR_LINK, innerNode, " "));
		// The diagram names each element; these names, with the entity and method names, form the
		// begin and end markers.
		diagram.addElement(to, "Block");
		for (int i = 0; i < links.size(); i++)
			diagram.addElement((ModelActivityElement) links.elementAt(i), "T" + (10 + i));

		BaseGenerator gen = new BaseGenerator();
		StringWriter out = new StringWriter();
		gen.os = new PrintWriter(out);
		gen.entityName = "My_Collab";
		gen.strMethodName = "doIt";
		// Markers read entity:method:diagram:link; a link of the main process is under Main
		// Diagram, while T14, whose process belongs to the block node, is under the block's name
		// Block.
		gen.genActionEvaluateBranches("  ", links, from, diagram);
		gen.os.flush();
		String code = out.toString();

		String begin = "  //**+**+** gencode marker: begin BRANCH ";
		String end = "  //**+**+** gencode marker: end BRANCH ";
		assertTrue(code, code.contains(
			begin + "My_Collab:doIt:Main Diagram:T10." + NL + "  _bc[0] = (x > 1);" + NL 
			+ end + "My_Collab:doIt:Main Diagram:T10." + NL));
		assertTrue(code, code.contains(
			begin + "My_Collab:doIt:Main Diagram:T13." + NL + "  _bc[1] = (true);" + NL));
		assertTrue(code, code.contains(
			begin + "My_Collab:doIt:Block:T14." + NL + "  _bc[2] = (true);" + NL));
		assertFalse(code, code.contains("_bc[3]"));
		assertFalse(code, code.contains("ignored"));
		assertFalse(code, code.contains("notATransition"));
	}

	/**
	 * With only regular transitions genActionCurrException writes nothing; one exception
	 * transition makes it declare the message and exception locals from _currCC, typed with the
	 * given class name, and genActionRequestFailure throws when the request status equals the
	 * given class's FAIL.
	 */
	@Test
	public void exceptionLocalsOnlyWithExceptionTransitionAndFailureCheck() {
		ModelProcess main = new ModelProcess(null);
		ModelNode to = new ModelNode(2, main);
		Vector regular = new Vector();
		regular.addElement(new Transition(10, main, ModelConstant.REGULAR_LINK, to, null));
		// withException copies regular and adds one exception link, so the two lists differ only
		// in that link.
		Vector withException = new Vector(regular);
		withException.addElement(new Transition(11, main, ModelConstant.EXCEPTION_LINK, to, null));

		BaseGenerator gen = new BaseGenerator();
		StringWriter out = new StringWriter();
		gen.os = new PrintWriter(out);
		gen.genActionCurrException("", regular, "Exception");
		gen.os.flush();
		assertEquals("", out.toString());

		gen.genActionCurrException("", withException, "Exception");
		gen.genActionRequestFailure("", "ReturnStatus");
		gen.os.flush();
		assertEquals("// Current exception message." + NL
			+ "String\tcurrentExceptionMessage = _currCC.exceptionMsg;" + NL
			+ "Exception currentException = _currCC.exceptionObject;" + NL
			+ "if(_currCC.requestStatus == ReturnStatus.FAIL){" + NL
			+ "    throw new CollaborationException(_currCC.exceptionType, _currCC.exceptionMsg);" + NL
			+ "}" + NL, out.toString());
	}
}
