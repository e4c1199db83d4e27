package Model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

/**
 *  This class generates code for each collaboration created in the
 *  model diagram and writes the Java code to a file.
 */

public class BaseGenerator 
	implements ModelConstant {

	private static final String copyright =
		"(C) Copyright Sample Works 1997, 2003.";

	// Carriage return/line feed depending on platform
	protected static final String NEWLINE = System.getProperty("line.separator");
	protected String     entityName;
	protected String     pkgName;
	protected String     strDLMVersion;
	protected PrintWriter os;
	/**
	 * While null, buildMarkerUId returns only the entity name, so method-level markers need this
	 * set first.
	 */
	protected String     strMethodName = null; // Set when creating method
	protected String     homeDir = new String(System.getProperty("user.home"));
	protected String     javaFileName = null;
	protected boolean    isDebug = false;

	/**
	 *     Set the Home directory for generating the collaboration java file.
	 *
	 *     @param sDir       directory where collaboration java file should be created.
	 */
	public void setHomeDir(String sDir){
		homeDir = sDir;
	}

	public String getJavaFileName(){
		return javaFileName;
	}

	/**
	 *     Gen Header
	 *     
	 *     Generate header comment for the collaboration in Java source file
	 *
	 *     @param strType      collaboration type
	 *
	 */
	protected void genHeader(String strType) {
		// Get current date
		Date         theDate = new Date();
		DateFormat   fmtDate;
		String       strDate;      // Current date in string format
		// Get formatted current date string
		fmtDate = DateFormat.getDateInstance();
		strDate = fmtDate.format(theDate);

		// Generate block comment header
	
		os.println(NEWLINE);
		// Each println already ends the line, so the extra NEWLINE leaves a blank line between
		// header lines.
		os.println("/**" + NEWLINE);
		os.println("    ValreDor generated file" + NEWLINE);
		os.println("    "+ strType + ": " + entityName + NEWLINE
			+ "    " + "Verson:" + " " + strDLMVersion + NEWLINE);
		os.println("    Generated: " + strDate + NEWLINE);
		os.println("*/" + NEWLINE);

		// Generate marker for Code Generator
		os.println("//**+**+** gencode marker: begin GENERATED-CODE");
		os.println(NEWLINE);
	}

	/*
	 * Generate dummy exception code so that the try catch block accepts all type of exception.
	 */
	protected void genDummyException(String strBlkInd, String strBaseException){
		os.println(strBlkInd + "void _dummyException()");
		os.println(strBlkInd + indentTabs(2) + "throws" + " " + strBaseException + " " + "{");
		// In the generated code, if(false) keeps the throw from being flagged unreachable, so
		// catch clauses for the base exception compile. That exception class needs a (String,
		// String) constructor.
		os.println(strBlkInd + "    " + "if" + "(" + "false" + ")");
		os.println(strBlkInd + indentTabs(2) + "throw" + " " + "new" + " " 
			+ strBaseException + "(\"dummy\", \"dummy\");");
		os.println(strBlkInd + "}");
	}

	/**
	 * indentTabs
	 *
	 * Generate the specified indentation as tabs
	 *
	 * @param intIndent - desired indent
	 */

	protected String indentTabs(int intIndent) {
		String indentType = "    ";
		// Output is spaces, not tabs: four per level with at least one level, so indentTabs(3)
		// gives 12 spaces and 0 or a negative count gives 4.
		for (int i = 1; i< intIndent; i++) {
			indentType += "    ";
		}
		return indentType;
	}

	/*  
	 * Generate user defined imports for collaboration
	 */

	protected void genUserImports(String strBlkInd, ModelEntity aModelEntity) {

		// Generate begin of user-defined imports marker
		os.println(strBlkInd + "// User-defined imports");
		os.println(strBlkInd + "//**+**+** gencode marker:" + " begin " + "USER-IMPORTS");

		// Generate user imports if they exist in the block
		Vector   vecImport = aModelEntity.getImports();
		// With a null list only the begin and end markers are written.
		if(vecImport!=null){
			for (int i = 0; i < vecImport.size(); i++) {
				os.println(strBlkInd + vecImport.elementAt(i));
			}
		}
		// Generate end of user-defined imports marker
		os.println(strBlkInd + "//**+**+** gencode marker:" + " end " + "USER-IMPORTS" + '\n');
		os.println(NEWLINE + NEWLINE);
	}

	/*  
	 * Generate user declarations for collaboration itself
	 * in the class level.
	 */

	protected void genUserDeclarations(String strBlkInd, ModelEntity aModelEntity) {

		// Generate begin of user-defined declaration marker
		os.println(strBlkInd + "// User-defined variables and constants at the class level");
		os.println(strBlkInd + "//**+**+** gencode marker:" + " begin " + "USER-DECLARATION-DLM");

		// Generate user declarations if they exist in the block
		Vector   vecDeclarations = aModelEntity.getUserDeclarations();
		if(vecDeclarations!=null){
			for (int i = 0; i<vecDeclarations.size(); i++) {
				os.println(strBlkInd + vecDeclarations.elementAt(i));
			}
		}

		// Generate end of user-defined declaration marker
		os.println(strBlkInd + "//**+**+** gencode marker:" + " end " + "USER-DECLARATION-DLM" + NEWLINE);
	}

	/**
	 * Get the parent node of the specified node.
	 * Returns null when the node lies on the main diagram.
	 */
	protected ModelNode getParentNode(ModelNode aModelNode, 
		ModelDiagram mdParent) {

		ModelNode    parentNode = aModelNode;
		ModelProcess parentProcess;

		// A null node gives null. Otherwise mdParent must be non-null, and the result is the node
		// that owns the process containing aModelNode.
		if(parentNode==null)
			return null;

		parentProcess = parentNode.getParent();
		if(parentProcess==mdParent.getImplementation())
			parentNode = null;
		else
			parentNode = parentProcess.getParent();
		return parentNode;
	}

	/*  
	 * Generate user declarations for collaboration mehod
	 * in the method level. 
	 */

	protected void genMethodUserDeclaration(String sIndent, 
		ModelDiagram aModelDiagram) {

		// Generate begin of user-defined declaration marker
		os.println(sIndent + "// User-defined variables and constants at the method level");
		os.println(sIndent + "//**+**+** gencode marker:" + " begin " + "USER-DECLARATION-METHOD");

		// Generate user declarations if they exist in the block
		String userDeclaration = aModelDiagram.getDeclarationBlock();
		// A null block still writes one line holding just the indent, so the markers always
		// enclose a line.
		if(userDeclaration ==null) userDeclaration = ""; // re-set to "" if null
		os.println(sIndent + userDeclaration);

		// Generate end of user-defined declaration marker
		os.println(sIndent + "//**+**+** gencode marker:" + " end " + "USER-DECLARATION-METHOD" + '\n');
		os.println("");
	}

	// Generate the test-specific variables
	protected void genTestVariables() {
		// Generate the test-specific data member(s)
		os.println("    //**+**+** gencode marker: begin TEST-VARIABLE");
		os.println("    private Vector  nodeIndices;");
		os.println("    //**+**+** gencode marker: end TEST-VARIABLE");
		os.println(NEWLINE + NEWLINE);
	}

	// Generate the test-specific methods
	protected void genTestMethods() {
		// Generate the test-specific method(s)
		os.println("    //**+**+** gencode marker: begin TEST-METHOD");
		// Returns nodeIndices, which genTestVariables declares, so the two methods must be
		// generated together.
		os.println("    public Vector getResults(){");
		os.println("        return nodeIndices;");
		os.println("    }");
		os.println("    //**+**+** gencode marker: end TEST-METHOD");
		os.println(NEWLINE + NEWLINE);
	}

	/*
	 * Generate java file
	 */
	protected void genJavaFileName ( ModelEntity aModelEntity, 
		String strPackage, 
		String strGenerated) 
		throws Exception {

		// Entity name and version must be non-null. This method sets entityName, strDLMVersion,
		// pkgName and os, so it must run before any other gen method.
		entityName  = aModelEntity.getEntityName().trim();
		strDLMVersion = aModelEntity.getEntityVersion().toString();
		String localHomeDir  = homeDir;
		pkgName              = strPackage;

		try{	
			// Strip a trailing separator from the home directory
			StringBuffer strbfHomeDir = new StringBuffer(localHomeDir);
			int          strLen       = strbfHomeDir.length();		
			// homeDir must not be empty: charAt(-1) throws StringIndexOutOfBoundsException, which
			// the IOException catch does not wrap. Only one trailing separator is removed.
			if(strbfHomeDir.charAt(strLen-1)==File.separatorChar){
			strbfHomeDir.deleteCharAt(strLen-1);
				localHomeDir=strbfHomeDir.toString();
			}
		
			// Check if class needs to be in a different package
			String strClassPath = aModelEntity.getClassPath();
			if (strClassPath == null) {
				strClassPath = "";
			}
			strClassPath = strClassPath.trim();
			if(strClassPath.length() > 0){
				// The class path changes only the package name: "app" plus "flows" gives
				// "app.flows". The file still goes directly under homeDir.
				pkgName = strPackage + "." + strClassPath;
			}
			// Replace spaces with underscore character
			entityName = entityName.replace(' ', '_');	
		
			// Generate fully qualified class name
			String strFullClassName = pkgName + "." + entityName;
		
			// Generate full path name for the Java class
			String javaPathName = localHomeDir;	
			javaFileName   = javaPathName + File.separatorChar + entityName + ".java";

			// Create the directory and delete any existing file
			// before proceeding.
			File aDir = new File(javaPathName);
			// The results of mkdirs and delete are not checked. A failure shows up only when
			// FileOutputStream cannot open the file.
			aDir.mkdirs();
			aDir = new File(javaFileName);			
			aDir.delete();
			FileOutputStream fos =null;			
			
			fos = new FileOutputStream(javaFileName);		
			
			OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF8");
			// Output is UTF-8. Nothing in this class flushes or closes os, so the caller must do
			// it or the file stays empty or partial.
			os = new PrintWriter(osw);
		} catch (IOException ex) {
			// Every IOException, including an unsupported encoding, is rethrown as a plain
			// Exception with no message or cause.
			throw new Exception();
		}
	}

	/*
	 * Build marker UId string.
	 *
	 */
	protected String buildMarkerUId( int graphicsId, ModelDiagram node) {

		String  finalUId = null;
		String  inBlockUId = "";
		String  outBlockUId = "";

		// If no method name, no links, no nodes need special marker
		if (strMethodName == null)
			return entityName;
		if (graphicsId == -1)
			return entityName + ":" + strMethodName;
		try{
			// Get node id
			inBlockUId = node.getUidFromGraphicsId( graphicsId);
		} catch (Exception e){}
		// Obtain the model activity element from the given
		// link or modeblock id
		ModelActivityElement modelElement = node.getModelActivityElement(graphicsId);
		if(modelElement!=null){
			ModelProcess process = null;
			if(modelElement instanceof ModelLink){
				process = ((ModelLink)modelElement).getParent();
			} else if(modelElement instanceof ModelNode) {
				process = ((ModelNode)modelElement).getParent();
			} else
				process = node.implementation;
			// If the elment is on the main level...
			if(process == node.implementation){
				outBlockUId = "Main Diagram";
			} else {
			// If the element is in the block....
				// find parent's mode block
				int parentGId = process.getParent().getGraphicsId();
				
				// Get node id
				try{
					outBlockUId = node.getUidFromGraphicsId( parentGId);
				} catch (Exception e){}	
			}
		}
		// construct final id string.
		finalUId = entityName + ":" + strMethodName + ":" + 
			outBlockUId + ":" + inBlockUId;
		return finalUId;
	}

	/*
	* Generate current exception object and current exception message
	*
	* @param strSpace    string space size for indentation
	* @param vNextLinks  collaboration vector of next model links
	* @param exceptionType objects code type
	* 
	*/

	protected void genActionCurrException(String strSpace, Vector vNextLinks, 
		String exceptionType) {
		// create current exception and message.
		int    intSize = vNextLinks.size();
		// Every element must be a ModelLink, or the cast throws. Only the first exception
		// transition emits declarations, so they appear at most once.
		for (int i = 0;i<intSize;i++){
			ModelLink aTransition=(ModelLink)vNextLinks.elementAt(i);
			if(aTransition instanceof Transition){
				if(aTransition.getLinkType() == EXCEPTION_LINK){
					os.println(strSpace + "// Current exception message.");
					os.println(strSpace + "String" + "\t" + "currentExceptionMessage" + " = " + 
						"_currCC" + "." + "exceptionMsg" + ";");
					os.println(strSpace + exceptionType +" currentException" + 
						" = " + "_currCC" + "." + "exceptionObject" + ";");
					return;
				}
			}
		}
	}

	/*
	 * Generate branch conditions evaluations
	 *
	 * @param strSpace       string space size for indentation
	 * @param vNextLinks     collaboration vector of next model links
	 * @param node           current model node.
	 * @param aModelDiagram  current model diagram.
	 * 
	 */
	protected void genActionEvaluateBranches( String strSpace, Vector vNextLinks, 
		ModelNode node, ModelDiagram aModelDiagram) {

		// branching variables 
		int     counter = 0, index = 0;
		int     intID = node.getGraphicsId();
		
		os.println("");
		// generate branch conditions evaluations
		os.println(strSpace + "// Branching evaluation variables.");
		for (int i = 0; i < vNextLinks.size(); i++) {
			ModelLink obj = (ModelLink) vNextLinks.elementAt(i);
			if (obj instanceof Transition){			
				int PathLinkType  = obj.getLinkType();
				if (PathLinkType  == REGULAR_LINK) {
					// Branch is for the regular link. 
					// Add to the array of branch evaluation.
					int targetID = obj.getTarget().getGraphicsId();
					String strCond = obj.getGuardCondition();
					// A null guard is set to "true" first, so the blank check below cannot count
					// it a second time.
					if (strCond == null){
						strCond = "true";
						counter += 1;
					}
					if (strCond.trim().length() == 0){
						strCond = "true";
						counter += 1;
					}
					int linkGId = obj.getGraphicsId();
					os.println(strSpace + "//**+**+** gencode marker:" + " begin " + 
						"BRANCH " + buildMarkerUId(linkGId, aModelDiagram) + ".");
					// index grows only for regular transitions, so slots stay dense: links
					// [regular, exception, regular] fill _bc[0] and _bc[1]. The generated _bc
					// array must have room for all of them.
					os.println(strSpace + "_bc" + "[" + index + "]" + " = " + "(" + 
						strCond + ")" + ";");
					os.println(strSpace + "//**+**+** gencode marker:" + " end " + "BRANCH " + 
						buildMarkerUId(linkGId, aModelDiagram) + ".");
					index += 1;
				}
			}
		}
		os.println("");
	}

	/* 
	 * Generate exiting execution if the request procesing failed.
	 */

	protected void genActionRequestFailure( String strSpace, String strRet) {
		// strRet names the generated type that holds the FAIL constant compared against
		// requestStatus.
		os.println(strSpace +  "if" + "(" + "_currCC" + "." + 
			"requestStatus" + " == " + strRet + "." + "FAIL" + ")" + "{");
		os.println(strSpace + "    " + "throw new CollaborationException" + "("
			+ "_currCC" + "." + "exceptionType" + "," + " " + "_currCC" + "."
			+ "exceptionMsg" + ")" + ";");
		os.println(strSpace + "}");
	}
}
