package Model;

import java.io.File;
import java.util.Vector;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 *  Example of a code generator built on BaseGenerator.
 *
 *  It builds a small collaboration model: one method whose diagram has a
 *  Start and an End node, joined by a regular transition guarded by a user
 *  condition and by an exception transition. It writes the collaboration's
 *  Java file with the base class's methods and compiles the file with the
 *  JDK's compiler.
 *
 *  Usage: java Model.ExampleGenerator [output directory]
 *  Without an argument the file goes to the base class's home directory
 *  (the user's home).
 */

public class ExampleGenerator extends BaseGenerator {

	/**
	 *  A collaboration as the generator reads it.
	 */
	static class Collaboration implements ModelEntity {
		private String name;
		private String version;
		private String classPath;
		private Vector imports      = new Vector();
		private Vector declarations = new Vector();

		Collaboration(String name, String version, String classPath) {
			this.name = name;
			this.version = version;
			this.classPath = classPath;
		}

		public String getEntityName() { return name; }
		public Object getEntityVersion() { return version; }
		public String getClassPath() { return classPath; }
		public Vector getImports() { return imports; }
		public Vector getUserDeclarations() { return declarations; }
	}

	// The model
	Collaboration collaboration;
	ModelDiagram  diagram;
	ModelNode     startNode;
	ModelNode     endNode;
	Vector        startLinks = new Vector();    // links leaving the Start node

	/**
	 *     Build the model: collaboration "Order Router" with a user import and
	 *     a user declaration, and the diagram of its method "route".
	 */
	public ExampleGenerator() {
		collaboration = new Collaboration("Order Router", "1.0.0", "samples");
		collaboration.getImports().addElement("import java.util.Hashtable;");
		collaboration.getUserDeclarations().addElement("private Hashtable orders = new Hashtable();");

		ModelProcess process = new ModelProcess(null);
		diagram   = new ModelDiagram(process, "int retries = 0;");
		startNode = new ModelNode(1, process);
		endNode   = new ModelNode(2, process);
		Transition toEnd    = new Transition(3, process, REGULAR_LINK, endNode, "orders.isEmpty()");
		Transition failed   = new Transition(4, process, EXCEPTION_LINK, endNode, null);
		diagram.addElement(startNode, "Start");
		diagram.addElement(endNode, "End");
		diagram.addElement(toEnd, "ToEnd");
		diagram.addElement(failed, "Failed");
		startLinks.addElement(toEnd);
		startLinks.addElement(failed);
	}

	/**
	 *     Write the collaboration's Java file.
	 */
	public void generate() throws Exception {
		genJavaFileName(collaboration, "collaborations", "");
		try {
			os.println("package " + pkgName + ";");
			genHeader("Collaboration");
			genUserImports("", collaboration);

			os.println("public class " + entityName + " {");
			// Stand-ins for what the collaboration run time supplies
			os.println(indentTabs(1) + "static class CollaborationException extends Exception {");
			os.println(indentTabs(2) + "CollaborationException(String type, String msg) { super(type + \": \" + msg); }");
			os.println(indentTabs(1) + "}");
			os.println(indentTabs(1) + "static class ReturnStatus { static final int FAIL = -1; }");
			os.println(indentTabs(1) + "static class CollaborationContext {");
			os.println(indentTabs(2) + "int requestStatus; String exceptionType; String exceptionMsg; Exception exceptionObject;");
			os.println(indentTabs(1) + "}");
			os.println(indentTabs(1) + "CollaborationContext _currCC = new CollaborationContext();");
			os.println("");
			genUserDeclarations(indentTabs(1), collaboration);

			// The method: after the Start node's request, go to the next node
			strMethodName = "route";
			os.println(indentTabs(1) + "/** Returns the graphics id of the node after Start, or -1. */");
			os.println(indentTabs(1) + "public int " + strMethodName + "() throws CollaborationException {");
			genMethodUserDeclaration(indentTabs(2), diagram);
			os.println(indentTabs(2) + "boolean[] _bc = new boolean[" + startLinks.size() + "];");
			genActionCurrException(indentTabs(2), startLinks, "Exception");
			genActionRequestFailure(indentTabs(2), "ReturnStatus");
			genActionEvaluateBranches(indentTabs(2), startLinks, startNode, diagram);
			int index = 0;
			for (int i = 0; i < startLinks.size(); i++) {
				ModelLink link = (ModelLink) startLinks.elementAt(i);
				if (link.getLinkType() == REGULAR_LINK)
					os.println(indentTabs(2) + "if (_bc[" + index++ + "]) return " 
						+ link.getTarget().getGraphicsId() + ";");
			}
			os.println(indentTabs(2) + "return -1;");
			os.println(indentTabs(1) + "}");
			os.println("");
			genDummyException(indentTabs(1), "CollaborationException");
			os.println("}");
		} finally {
			os.close();
		}
	}

	/**
	 *     Compile the written file with the JDK's compiler.
	 *
	 *     @param classDir   directory for the class files
	 *     @return           true when the file compiled
	 */
	public boolean compile(File classDir) {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		classDir.mkdirs();
		int rc = compiler.run(null, null, null, "-proc:none", "-encoding", "UTF-8",
			"-d", classDir.getPath(), getJavaFileName());
		return rc == 0;
	}

	public static void main(String[] args) throws Exception {
		ExampleGenerator generator = new ExampleGenerator();
		if (args.length > 0)
			generator.setHomeDir(args[0]);
		generator.generate();
		System.out.println("Generated: " + generator.getJavaFileName());
		File classDir = new File(new File(generator.getJavaFileName()).getParentFile(), "classes");
		boolean ok = generator.compile(classDir);
		System.out.println("Compile " + (ok ? "succeeded" : "failed") + ", classes in " + classDir);
		if (!ok)
			System.exit(1);
	}
}
