/*
 * Builds a zip archive of repository components for a SOAP export request and returns it
 * Base64-encoded as the text of the response node. Each "artifact" element in the request is first
 * resolved to dependency artifacts, collected in a map keyed by name plus type, and the structure
 * versions of those artifacts are checked. Only when that pass has no errors does the second pass
 * write the dependency summary and then the component files, each type into its own folder. The
 * objProperties field is reset per request and filled by the business-object and relationship
 * steps, then serialized last as ObjectProperties.xml. Any error counted along the way drops the
 * archive, and the response carries error elements instead.
 */
package Server.metadata;

import PrineVel.Base64;
import PrineVel.ConstantDispenser;
import PrineVel.CxConfig;
import PrineVel.CxConstant;
import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.CxVersion;
import PrineVel.Exceptions.CxVersionFormatException;
import PrineVel.Exceptions.DeployHaltException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.SOAPServices.CxSOAPHandler;
import PrineVel.metadata.client.ConstantMaps;
import PrineVel.metadata.client.ErrorMessages;
import PrineVel.metadata.client.NodeWriter;
import PrineVel.metadata.client.ReposAPIConstants;
import PrineVel.metadata.model.Artifact;
import PrineVel.metadata.model.ComponentKey;
import PrineVel.xbom.BusObjSpecDefinitionNotFoundException;

import Server.RepositoryServices.RelnDefinitionGlobalDefaults;
import Server.RepositoryServices.ReposBenchMark;
import Server.RepositoryServices.ReposBusObjSpecification;
import Server.RepositoryServices.ReposCollaboration;
import Server.RepositoryServices.ReposCollaborationTemplate;
import Server.RepositoryServices.ReposConnector;
import Server.RepositoryServices.ReposDBConnectionPoolManager;
import Server.RepositoryServices.ReposNativeMapDefinition;
import Server.RepositoryServices.ReposRelnDefinition;
import Server.RepositoryServices.ReposScheduleEntry;
import Server.metadata.components.Artifacts;
import Server.metadata.components.ComponentInSetInfo;
import Server.metadata.components.ComponentSet;
import Server.metadata.management.DeploymentContentTypes;

import com.ibm.btools.entity.ObjectProperties.ObjectProperties;
import com.ibm.btools.entity.RepositoryAPI.RepositorySummary;
import com.ibm.btools.orion.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CxExportSOAPHandler
extends BaseSOAPHandler
implements CxSOAPHandler, ReposAPIConstants
{

private static final String copyright = "(C) Copyright Example Vendor 1997, 2003.";
// Trace Constants
private static final String TRACE_SUBSYSTEM = "REPOS_EXPORT_HANDLER";

/**
 * Turns the request's type strings into the integer codes that export() switches on.
 */
private ConstantDispenser mTypeDispenser = ConstantMaps.cwTypeDispenser;
/**
 * Lowest structure version accepted for native maps and collaboration templates; artifacts with an
 * older version make assertExportPreconditions stop the export.
 */
public static final CxVersion SUPPORTED_STRUCTURE_VERSION;
static {
	// The CxVersion constructor throws a checked exception, so the constant is set here; a parse
	// failure becomes an IllegalStateException and the class fails to initialize.
	try {
		SUPPORTED_STRUCTURE_VERSION = new CxVersion("4.2.0");
	} catch (CxVersionFormatException cve) {
		cve.printStackTrace();
		throw new IllegalStateException();
	}
}
/**
 * Property records gathered across one request; handleSOAPRequest replaces it at the start and the
 * export helpers add to it before it is serialized.
 */
private ObjectProperties objProperties=null;

public CxExportSOAPHandler()
{
  // All trace output from this handler is tagged with the REPOS_EXPORT_HANDLER subsystem.
  super(TRACE_SUBSYSTEM);
}

/**
 * The main SOAP request handler.
 * Receives a SOAP request for an export operation on the repository API,
 * performs the appropriate export and returns the result embedded in
 * the body element.
 * @param request The input SOAP request element.
 * @param response The output SOAP response element to which this method
 *  adds the response data.
 */
	public void handleSOAPRequest(
	        Node request,
	        Node response){
		
		// The whole archive is built in memory and stays in this buffer until it is encoded.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] exportedBytes;
		ZipOutputStream 	zos = null;
		objProperties = new ObjectProperties();
		ReposBusObjSpecification busSpec = new ReposBusObjSpecification();
		ReposRelnDefinition relnDef = new ReposRelnDefinition();
		
		// When the export-all path ran, ObjectProperties.xml was already written by
		// exportAllObjectsProperties; ZipOutputStream rejects a second entry with the same name,
		// so this flag blocks the later write.
		boolean exportedAll = false;	//changed when export all is detected in requests.
		
		try {

			// A request that is not an Element fails this cast, and the outer catch reports it as
			// a general error.
			Element requestEl = (Element) request;
			
			zos = new ZipOutputStream(baos);
			
			NodeList artifactNodes = requestEl.getElementsByTagName("artifact");
			// Only the presence of a "deep" element counts: one anywhere in the request switches
			// every artifact to deep mode.
			NodeList deepExport = requestEl.getElementsByTagName("deep");
			
			// explode into component sets
			int errors = 0;
			
			// Keys are name and type joined, e.g. "Order" and "BusinessObject" give
			// "OrderBusinessObject", so a repeated artifact or a shared prerequisite ends up as
			// one entry.
			HashMap exportComponentsMap = new HashMap();
			// component set of the repository
			ComponentSet componentSet = ComponentSet.home.newRepositoryComponentSet();
			Artifacts artifacts = Artifacts.home.createArtifacts(componentSet);	
			for (int i = 0; i < artifactNodes.getLength(); i++) {
				Node node = artifactNodes.item(i);
				// These reads sit outside the inner try: a missing name, type or version attribute
				// yields a NullPointerException that aborts the whole request through the outer
				// catch.
				String name = node.getAttributes().getNamedItem("name").getNodeValue();
				String type = node.getAttributes().getNamedItem("type").getNodeValue();
				String version = node.getAttributes().getNamedItem("version").getNodeValue();
				
				try {
					// "*t" requests everything, so every available artifact is put in the map.
					if (type.compareTo("*t") == 0) {
						generateAllDependencyArtifacts(artifacts,exportComponentsMap);
					}else if(type.equals("SystemRelationshipDefault") || type.equals("ServerConfig") || type.equals("Schedule")){
					  // no dependency artifacts are generated for these types
					}else {
						// Deep mode adds the component and its prerequisites, shallow mode only
						// the component; both throw when the component is not found, and that
						// failure is counted below.
						if (deepExport.getLength() > 0) {
							generateDeepDependencyArtifacts(name, type, componentSet, artifacts, exportComponentsMap);
						}else{
							generateDependencyArtifact(name, type, componentSet, artifacts, exportComponentsMap);
						}
						
					}
				} catch (Exception e) {
					// The loop keeps going after a failure, so one response can report every
					// artifact that could not be resolved.
					errors++;
					CxContext.log.logMsg(e.toString());
					appendErrorToResponse(response, name, type, version, 1, e.toString());
			    }
			}// end for loop of processing artfact nodes
			
			// check export preconditions, throw exception now so we don't export anything
			assertExportPreconditions(response, exportComponentsMap.values());
			
			// Any error from the first pass skips all writing, and the response then carries only
			// error elements plus an empty encoded archive. assertExportPreconditions runs before
			// this check, so old structure versions are reported even then.
			if ( errors == 0 ) {
				// Written before any component file, so META-INF/ReposDependency.xml is the first
				// entry in the archive.
				writeDependencyArtifacts(exportComponentsMap, zos);

				// Uses the same name-plus-type keys; in deep mode components are only collected
				// here and are written after this loop.
				HashMap exportComponentInSetInfo = new HashMap();
				// Export all the components
				for (int i = 0; i < artifactNodes.getLength(); i++) {
					Node node = artifactNodes.item(i);
					String name = node.getAttributes().getNamedItem("name").getNodeValue();
					String type = node.getAttributes().getNamedItem("type").getNodeValue();
					String version = node.getAttributes().getNamedItem("version").getNodeValue();
					
					try {
						if (type.compareTo("*t") == 0) {
							// Writes every kind of component in one call, ObjectProperties.xml
							// included.
							exportall(zos);
							exportedAll = true;
						}else if (deepExport.getLength() > 0) {
							deepExport(name,type,componentSet, exportComponentInSetInfo);
						} else {
							// Shallow mode writes the component right away; business objects and
							// relationships also add their property records to objProperties.
							export(name, type, zos);		//call export() to export any object.
							if (type.equals("BusinessObject"))
								busSpec.getBOProperties(objProperties,name);
							if (type.equals("Relationship"))
								relnDef.getRelnProperties(objProperties,name);
							
						}
					} catch ( BusObjSpecDefinitionNotFoundException bse) {
						// A missing business object definition is only logged and is not counted,
						// so the export still succeeds.
						CxContext.log.logMsg(bse.toString());
					} catch (RepositoryException rex) {
						// Repository errors carry their own message number and formatted text into
						// the error element.
						CxContext.log.logMsg(rex.toString());
						errors++;
						appendErrorToResponse(response, name, type, version, 
						                      rex.getExceptionObject().getMsgNumber(), 
											  rex.getExceptionObject().getFormattedMsg());
					} catch (Exception e) {
						errors++;
						CxContext.log.logMsg(e.toString());
						appendErrorToResponse(response, name, type, version, 1, e.toString());
				    }
				}// end for loop for export
				
				// deep export: export every collected component with its prerequisites
				if ( errors == 0 && deepExport.getLength() > 0) {
					// Holds the component being written so the catch below can name it in the
					// error.
					String cURI	 = "";
					String cType = "";
					try {
						// One try wraps the whole loop: the first failure stops the remaining
						// components, and the error reports version "1".
						Iterator cInSetInfoIt = exportComponentInSetInfo.values().iterator();
						while (cInSetInfoIt.hasNext()) {

							ComponentInSetInfo cInSetInfo = (ComponentInSetInfo)cInSetInfoIt.next();
							cURI	= cInSetInfo.getComponentName();
							cType   = cInSetInfo.getComponentType();
							export(cURI,cType, zos);

							if (cType.equals("BusinessObject"))
								busSpec.getBOProperties(objProperties,cURI);
							if (cType.equals("Relationship"))
								relnDef.getRelnProperties(objProperties,cURI);
						}// while it is iteration over each component
					} catch ( Exception e ) {
						errors++;
						CxContext.log.logMsg(e.toString());
						appendErrorToResponse(response, cURI, cType, "1", 1, e.toString());
					}
				}//if it is for deep export.
				
				// export obj properties after deep export so the additional objects are included
				if ( !exportedAll && objProperties.object.size()>0){
					// objProperties has entries only when a business object or relationship was
					// exported, so other exports add no properties file.
					exportSelObjProperties(zos);
				}
			}

			// Construct the response
			if ( errors == 0 ) {
				// Closing writes the zip's central directory; the bytes taken before that would
				// not form a complete archive.
				zos.close();
				exportedBytes = baos.toByteArray();
				trace(5, "Exported zip size = " + exportedBytes.length);
			} else {
				// On any error the partly written archive is dropped and an empty byte array is
				// encoded.
				exportedBytes = new byte[0];
			}
	
			String encoded = Base64.encode(exportedBytes, true);
			// The encoded archive becomes a text child of the response node, which is how the
			// result reaches the caller.
			response.appendChild(response.getOwnerDocument().createTextNode(encoded));
			zos.close();
		} 
                catch (Exception e1) {
			// Closing here is best effort; its own failure is only traced. Since the failure
			// happened before the encoded text was appended, the response gets a single error with
			// empty name, type and version and code 1.
			try { 
				zos.close();
			} catch (Exception e2) {
				trace(5, e2.toString());
			}
			trace(5, e1.toString());
			appendErrorToResponse(response, "", "", "", 1, e1.toString());
		}
	}
	
	/**
	 * Module and operation names are both "export", and there is no sub-operation.
	 */
	public String getModule()
	{
		return "export";
	}
	public String getOperation()
	{
		return "export";
	}
	public String getSubOperation()
	{
		return null;
	}
	
    /**
     * Looks up the component and logs message 2800 with the names of its prerequisites. It then
     * stores the component and every prerequisite under name-plus-type keys, so repeats overwrite
     * each other. An unknown component throws DeployHaltException 2808, which the caller counts as
     * an error.
     */
    private void deepExport(String cURI,String cType,ComponentSet componentSet, HashMap exportComponentInSetInfo)
        throws Exception
    {
    	ComponentInSetInfo cInSetInfo = componentSet.lookup(cURI,cType);
		if (cInSetInfo != null) {
			Set prereq = cInSetInfo.getAllAvailablePrerequisites();
			
			// Each name is followed by ", ", e.g. prerequisites A and B give "A, B, " with the
			// trailing separator kept.
			StringBuffer sb = new StringBuffer();
			Iterator it = prereq.iterator();
			while (it.hasNext()) {
				ComponentInSetInfo cpt = (ComponentInSetInfo) it.next();
				sb.append(cpt.getComponentName()).append(", ");
			}
			CxContext.log.logMsg(CxContext.msgs.generateMsg(2800,
				5, cURI, cType, sb.toString()));
			
			exportComponentInSetInfo.put(cURI+cType, cInSetInfo);

			// add the prerequisites to the map
			it = prereq.iterator();
			while (it.hasNext()) {
				ComponentKey cpt = (ComponentInSetInfo) it.next();
				exportComponentInSetInfo.put(cpt.getComponentName()+cpt.getComponentType(),cpt);
			}
			
			return;
		}
		
		// component not found already in set of components
		// to export. Throw exception
		CxExceptionObject eo = CxContext.msgs.generateMsg(2808,6, cURI);
		throw new DeployHaltException(eo,ErrorMessages.ERR_SERVER_FAILURE,null);
		
	}
	
    /**
     * Checks every artifact and appends one error per old version before throwing once, so all
     * offenders are reported together; an empty collection passes.
     */
    private void assertExportPreconditions(Node response, Collection artifacts) throws Exception{
    	boolean fail = false;
    	for (Iterator it = artifacts.iterator(); it.hasNext();)
    	{
    		Artifact part = (Artifact)it.next();
    		if (!hasSupportedStructureVersion(part))
    		{
    			fail= true;
    			appendOldStructureVersionError(response,part);
    		}
    	}
    	
    	if (fail){
    		CxExceptionObject eo = CxContext.msgs.generateMsg(2503,6);
    		throw new DeployHaltException(eo,ErrorMessages.ERR_SERVER_FAILURE,null);
    	}
    }
    
    /**
     * Only NativeMap and CollaborationTemplate artifacts are checked, and all other types pass. A
     * check passes when 4.2.0 compares lower than or equal to the artifact's version, e.g. "4.2.0"
     * gives 0 and passes. A version that cannot be parsed throws CxVersionFormatException out of
     * the precondition check.
     */
    private boolean hasSupportedStructureVersion(Artifact artifact) throws CxVersionFormatException
    {
			String compType  = artifact.getType();
			// only native maps and collaboration templates carry a structure version
			if ("NativeMap".equals(compType) || "CollaborationTemplate".equals(compType))
			{
				String structVersion = artifact.getStructureVersion();
				return SUPPORTED_STRUCTURE_VERSION.compareTo(new CxVersion(structVersion)) <=0;
			}
			return true;
    }
    
    /**
     * The artifact's structure version goes into the version attribute, and message number 2836 is
     * both the code and the text.
     */
    private void appendOldStructureVersionError(Node response, Artifact artifact) {
		String msg = CxContext.msgs.generateMsg(2836,6,
			artifact.getComponentType(), artifact.getComponentName(),artifact.getStructureVersion()).getMsg();
		this.appendErrorToResponse(response, artifact.getComponentName(), artifact.getComponentType(), artifact.getStructureVersion(), 2836, msg);
	}	

	/**
	 * Type codes that match no case are traced and ignored without counting an error. The
	 * schedule, system relationship default and server config cases ignore the name and write
	 * their single file.
	 */
	private void export(String name, String type, ZipOutputStream zos) throws Exception {
	    switch ( mTypeDispenser.type2int(type))
        {
          case DeploymentContentTypes.TI_BUSINESS_OBJECT:
            exportBusinessObject(zos, name);
            break;
			case DeploymentContentTypes.TI_RELATIONSHIP:
				exportRelationship(zos, name);
				break;
          case DeploymentContentTypes.TI_DB_CONNECTION:
            exportDBConnection(zos, name);
            break;
          case DeploymentContentTypes.TI_NATIVE_MAP:
            exportMap(zos, name);
            break;
          case DeploymentContentTypes.TI_CONNECTOR:
            exportConnector(zos, name);
            break;
          case DeploymentContentTypes.TI_COLLABORATION:
            exportCollabObject(zos, name);
            break;
          case DeploymentContentTypes.TI_COLLABORATION_TEMPLATE:
            exportCollabTemplate(zos, name);
            break;
							      case DeploymentContentTypes.TI_BENCHMARK:
							        exportBenchmark(zos, name);
							        break;
          case DeploymentContentTypes.TI_SCHEDULE:
            exportAllSchedules(zos);
            break;
			case DeploymentContentTypes.TI_SYSTEM_RELN_DEFAULT:
				exportSystemRelnDefault(zos);
				break;
							      case DeploymentContentTypes.TI_SERVER_CONFIG:
							        exportServerConfig(zos);
							        break;
          default:
            trace(3, "... ignored");
        }
	}
	
	// export ALL case
	private void exportall(ZipOutputStream zos) throws Exception
	{
		// Each step throws on failure, which leaves the later kinds unwritten; the caller then
		// discards the archive.
		exportAllBusinessObjects(zos);
		exportAllMaps(zos);
		exportAllConnectors(zos);
		exportAllCollabTemplates(zos);
		exportAllCollabObjects(zos);
		exportAllRelationships(zos);
		exportAllSchedules(zos);
		exportAllDBConnections(zos);
		exportAllBenchmarks(zos);
		exportSystemRelnDefault(zos);
		exportAllObjectsProperties(zos);		//for ObjectProperties.xml
		
	}

/**
 ** Export the specified collaboration template as a .cwt file together
 ** with its .java file and its message files.
 **	@param zos The zip file to which the template components are written.
 ** @param templateName The name of the template to be exported.
 */
	private void exportCollabTemplate(ZipOutputStream zos, String templateName)
        throws Exception
    {
        // A template that is not exportable throws RepositoryException 2504 before anything about
        // it is written.
        ReposCollaborationTemplate collabTemplateObj = new ReposCollaborationTemplate().retrieve(templateName);

		// only exportable templates may be exported
		if ( collabTemplateObj.isExportable() == false ) {
			CxExceptionObject eo = CxContext.msgs.generateMsg(2504, 6);
			throw new RepositoryException(eo);
		}

        String xmlTemplate = collabTemplateObj.toXML();
         byte []  templateBytes = xmlTemplate.getBytes("UTF8");
        
		// Entries are named as "CollaborationTemplate/<name>.cwt", e.g.
		// "CollaborationTemplate/T1.cwt".
		String fileName = "CollaborationTemplate"+"/"+templateName+".cwt";
        writezipentry(zos, fileName, templateBytes);

		exportTemplateFiles(zos, templateName);       		// export .java and message files
     }

	/**
	 * Reads the template's Java source from a fixed path under the user's home directory. For
	 * example, a home of /home/x and template T1 give
	 * /home/x/collaborations/classes/UserCollaborations/T1.java, stored as
	 * CollaborationTemplate/T1.java. A missing source file throws and fails the export, while
	 * message files are only logged on failure.
	 */
	private void exportTemplateFiles(ZipOutputStream zos, String templateName) throws Exception {
		// Get the user's home directory
		String homeDir = System.getProperty("user.home");

		// Locate the .java file and export it.
		StringBuffer fileName = new StringBuffer();
		fileName.append(homeDir).append(File.separator).append("collaborations").append(File.separator).
				append("classes").append(File.separator).append("UserCollaborations").
				append(File.separator).append(templateName).append(".java");
		byte [] javaBytes = readfile(fileName.toString());
		fileName.setLength(0);
		fileName.append("CollaborationTemplate").append("/").append(templateName).
			  append(".java");
		writezipentry(zos, fileName.toString(), javaBytes);
		
		//export all the .properties files for internationalization
		File msgFilesDir = new File(homeDir, CxConstant.COLLAB_T_MSGS_DIRECTORY);
		exportMessageFiles(templateName, "CollaborationTemplate",zos, msgFilesDir) ;
	}
	
	/**
	 * @param name the component whose message files are exported
	 * @param folder the folder in the zip file
	 * @param zos the zip file to which the message files are written
	 * @param msgDirFile the directory holding the message files
	 */
	private void exportMessageFiles(String name, String folder, ZipOutputStream zos, File msgDirFile) {
		// File.list returns null when the directory is missing or is not a directory; only names
		// accepted by the MessageFileFilter built from name are listed.
		String [] filesInDir = msgDirFile.list(new MessageFileFilter(name));
		if(filesInDir == null)
			return;		// no message directory: the component has no message files
		
		//for locale specific messages
		for(int i=0;i<filesInDir.length;i++) {
			String fileStr = filesInDir[i];
			File propFile = new File(msgDirFile, fileStr);
			// Each message file is handled on its own: a read or write failure is logged and the
			// next file is tried.
			try {
				byte [] fileBytes =  readfile(propFile.getAbsolutePath());
				writezipentry(zos, folder + "/"+fileStr, fileBytes);
			} catch (Exception ex) {
				CxContext.log.logMsg(ex.toString());
			}
		}
	}

	/**
	 * All templates are collected first so exportability can be checked on every one before
	 * anything is written.
	 */
	private void exportAllCollabTemplates(ZipOutputStream zos) throws Exception {
		// get all templates through one Enumeration
		Enumeration e =  (new ReposCollaborationTemplate()).retrieve();
		
		ArrayList templatesObjList = new ArrayList();
		while (e.hasMoreElements() == true) {
			ReposCollaborationTemplate collabTemplateObj = (ReposCollaborationTemplate)(e.nextElement());
			templatesObjList.add(collabTemplateObj);
		}

		String failList = new String();
		for ( int i=0;  i<templatesObjList.size(); i++ ) {
			// failcheck
			ReposCollaborationTemplate collabTemplateObj = (ReposCollaborationTemplate)(templatesObjList.get(i));
			if ( collabTemplateObj != null ) {
				if ( collabTemplateObj.isExportable() == false ) {
					if (failList.length() > 0)
						failList = failList + new String(", ");
					// Names of templates that are not exportable are joined with ", ", e.g. "A,
					// B", and reported together in message 2505.
					failList = failList + collabTemplateObj.getEntityName();
				}
			}
		}// end of for loop

		if ( failList.trim().length() >= 1 ) {
			CxExceptionObject eo = CxContext.msgs.generateMsg(2505, 6, failList);
			throw new RepositoryException(eo);
		}
		
		StringBuffer fileName = new StringBuffer();
		for ( int i=0;  i<templatesObjList.size(); i++ ) {
			ReposCollaborationTemplate collabTemplateObj = (ReposCollaborationTemplate)(templatesObjList.get(i));
			String templateName = collabTemplateObj.getEntityName();
		
			String xmlTemplate = collabTemplateObj.getXMLTemplate(false);
			byte []  templateBytes = xmlTemplate.getBytes("UTF8");
			// The buffer is reused, so it is cleared before each entry name is built.
			fileName.setLength(0);
			fileName.append("CollaborationTemplate").append("/").append(templateName).
					append(".cwt");
			writezipentry(zos, fileName.toString(), templateBytes);

			exportTemplateFiles(zos, templateName);
		}
	}

    private void exportCollabObject(ZipOutputStream zos, String name) throws Exception {
        // Stored as "Collaboration/<name>.xml".
        ReposCollaboration     bpo = (new ReposCollaboration()).retrieve(name);
        String xml =bpo.toXml();
        byte []  objBytes = xml.getBytes("UTF8");
  
        String fileName = "Collaboration"+"/"+name+".xml";
        writezipentry(zos, fileName, objBytes);
    }

   /**
    * Each collaboration from the repository enumeration becomes its own entry, named by its entity
    * name.
    */
   private void exportAllCollabObjects(ZipOutputStream zos) throws Exception {
        // get all COs through one Enumeration
        Enumeration coEnum =  (new ReposCollaboration()).retrieve();
        
        while (coEnum.hasMoreElements() == true) {
            ReposCollaboration collabObj = (ReposCollaboration)(coEnum.nextElement());
            String name = collabObj.getEntityName();
            String coXml = collabObj.toXml();
            byte []  objBytes = coXml.getBytes("UTF8");
            String fileName = "Collaboration"+"/"+name+".xml";
            writezipentry(zos, fileName, objBytes);
        }    
        
    }
   
	/**
	 * All schedules go into a single Schedule.xml at the archive root, written only when at least
	 * one schedule exists.
	 */
	private void exportAllSchedules(ZipOutputStream zos) throws Exception {
		ReposScheduleEntry rse = new ReposScheduleEntry();
		if (!rse.doSchedulesExist())
		  return;
		String xml = rse.toXml();
		byte [] objBytes = xml.getBytes("UTF8");
		String fileName = "Schedule.xml";
		writezipentry(zos, fileName, objBytes);
	}


    private void exportConnector(ZipOutputStream zos, String name) throws Exception {
        // Stored as "Connector/<name>.xml".
        ReposConnector    connObj = (new ReposConnector()).retrieve(name);	
        String xmlconnectorDef = connObj.toXML();
        byte    []  connBytes = xmlconnectorDef.getBytes("UTF8");
    	String    fileName =   "Connector"+"/"+name+".xml";
    	writezipentry(zos, fileName, connBytes);
    }


    /**
     * Writes one entry per connector the repository returns, named by its entity name.
     */
    private void exportAllConnectors(ZipOutputStream zos) throws Exception {
        // get all connector through one Enumeration
         Enumeration connEnum =  (new ReposConnector()).retrieve();
        
        while (connEnum.hasMoreElements() == true) {
            ReposConnector connObj = (ReposConnector)(connEnum.nextElement());
            String name = connObj.getEntityName();
            String connXml = connObj.toXML();
            byte []  connBytes = connXml.getBytes("UTF8");
            String fileName = "Connector"+"/"+name+".xml";
            writezipentry(zos, fileName, connBytes);
        }
    }


    private void exportBusinessObject(ZipOutputStream zos, String name)
        throws Exception
    {
        ReposBusObjSpecification boSpec = new ReposBusObjSpecification();
        // The schema is stored as an .xsd under the BusinessObject folder.
        String busObjSchema = boSpec.getParentBusinessObjectSchema(name,false);
        
        byte    []  schemaBytes = busObjSchema.getBytes("UTF8");
        String    fileName =    "BusinessObject"+"/"+name+".xsd";
        
        writezipentry(zos, fileName, schemaBytes);
    }


    private void exportAllBusinessObjects(ZipOutputStream zos) throws Exception {
        ReposBusObjSpecification boSpec = new ReposBusObjSpecification();
        // The table is keyed by business object name; Hashtable enumeration order is unspecified,
        // so entry order in the archive may vary.
        Hashtable busObjSchemas =  boSpec.getAllBusinessObjectSchemas(false);	
        Enumeration keys = busObjSchemas.keys();
        
        while (keys.hasMoreElements() == true) {
          String name = (String)keys.nextElement();
          String busObjSchema = (String)busObjSchemas.get(name);          
          byte    []  schemaBytes = busObjSchema.getBytes("UTF8");
          String    fileName =  "BusinessObject"+"/"+name+".xsd";
          writezipentry(zos, fileName, schemaBytes);
        }    
    }
    
    /**
     * Adds the properties of every business object and relationship to objProperties, on top of
     * anything already gathered in this request, then writes them as ObjectProperties.xml.
     */
    private void exportAllObjectsProperties(ZipOutputStream zos) throws Exception {
        //fill in objProperties for all bos, relations
        ReposBusObjSpecification boSpec = new ReposBusObjSpecification();
		boSpec.getAllBOsProperties(objProperties);
        ReposRelnDefinition	relnDef = new ReposRelnDefinition();
		relnDef.getAllRelnsProperties(objProperties);
		
		//serialize objProperties
		XmlSerializer serializer = new XmlSerializer();
		// 2048 is only the starting capacity; the writer grows as needed.
		StringWriter propertiesStr = new StringWriter(2048);
		serializer.serialize(objProperties,propertiesStr);
		byte [] objPropBytes = (propertiesStr.toString()).getBytes("UTF8");
		
        writezipentry(zos, "ObjectProperties.xml", objPropBytes);

    }
    /**
     * Writes only the records gathered from the components exported in this request.
     */
    private void exportSelObjProperties(ZipOutputStream zos) throws Exception {
		//serialize objProperties
		XmlSerializer serializer = new XmlSerializer();
		StringWriter propertiesStr = new StringWriter(2048);
		serializer.serialize(objProperties,propertiesStr);
		byte [] objPropBytes = (propertiesStr.toString()).getBytes("UTF8");
        writezipentry(zos, "ObjectProperties.xml", objPropBytes);
    }

	/**
	 * Writes the map's XML, then its Java source and message files, all under the NativeMap
	 * folder.
	 */
	private void exportMap(ZipOutputStream zos, String mapName)throws Exception {

		ReposNativeMapDefinition nativeMapDef = (new ReposNativeMapDefinition()).retrieve(mapName);
		String xmlNativeMap = nativeMapDef.toXml();
		byte [] mapBytes = xmlNativeMap.getBytes("UTF8");
		String fileName = "NativeMap"+"/"+mapName+".xml";
		writezipentry(zos, fileName, mapBytes);
	
		exportMapfiles(zos,mapName);
    }

	private void exportAllMaps(ZipOutputStream zos) throws Exception {
        // get all maps through one Enumeration
		new ReposNativeMapDefinition();
       // Every native map becomes an XML entry followed by its source and message files.
       Enumeration mapEnum =  (ReposNativeMapDefinition.retrieveAll());
        
        while (mapEnum.hasMoreElements() == true) {
            ReposNativeMapDefinition	mapObj = (ReposNativeMapDefinition)(mapEnum.nextElement());
            String mapNameString = mapObj.getEntityName();
			String mapXml = mapObj.toXml();
			byte []  mapBytes = mapXml.getBytes("UTF8");
            String fileName = "NativeMap"+"/"+mapNameString+".xml";
            writezipentry(zos, fileName, mapBytes);
            exportMapfiles(zos,mapNameString);
        }    

    }
   
   
	/**
	 * For example, map M1 is read from <home>/DLMs/classes/NativeMaps/M1.java and stored as
	 * NativeMap/M1.java; a missing source file throws and fails the export.
	 */
	private void exportMapfiles(ZipOutputStream zos, String mapNameString) throws Exception {
    	String homeDir = System.getProperty("user.home");
        StringBuffer fileName = new StringBuffer();
    	fileName.append(homeDir).append(File.separator).append("DLMs").
    	    	append(File.separator).append("classes").append(File.separator).
				append("NativeMaps").append(File.separator).append(mapNameString).append(".java");
  		byte [] javaBytes = readfile(fileName.toString());
		fileName.setLength(0);
		fileName.append("NativeMap").append("/").append(mapNameString).append(".java");
		writezipentry(zos, fileName.toString(), javaBytes);
		
    	//export all the .properties files for internationalization
		File mapMsgFilesDir = new File(homeDir, CxConstant.DLM_MSGS_DIRECTORY);
		exportMessageFiles(mapNameString, "NativeMap", zos, mapMsgFilesDir);
    }


    private void exportRelationship(ZipOutputStream zos, String name) throws Exception {
        // Stored as "Relationship/<name>.xml".
        ReposRelnDefinition    relnObj = new ReposRelnDefinition().retrieve(name);	
        String xmlreln = relnObj.toXml();
        byte []  reltnBytes = xmlreln.getBytes("UTF8");
        String fileName = "Relationship"+"/"+name+".xml";
        writezipentry(zos, fileName, reltnBytes);
    }
    
    private void exportSystemRelnDefault(ZipOutputStream zos) throws Exception {
		// SystemRelationshipDefault.xml is written only when global defaults exist; otherwise
		// nothing is added.
		RelnDefinitionGlobalDefaults	relationshipDefaults = new RelnDefinitionGlobalDefaults (false);
        if (relationshipDefaults.isGlobalDefaultExists()){
          String xmlSystemReln = relationshipDefaults.toXml();
          byte []  systemReltnBytes = xmlSystemReln.getBytes("UTF8");
          String fileName = "SystemRelationshipDefault.xml";
          writezipentry(zos, fileName, systemReltnBytes);
        }
        return;
    }


    private void exportAllRelationships(ZipOutputStream zos) throws Exception {
        // get all relationships through one Enumeration
         Enumeration relnEnum =  (new ReposRelnDefinition()).retrieve();
        
        while (relnEnum.hasMoreElements() == true) {
	        ReposRelnDefinition    relnObj = (ReposRelnDefinition)(relnEnum.nextElement());
            String name = relnObj.getEntityName();
            // This entry is left out here; exportSystemRelnDefault writes the global defaults to
            // their own file.
            if (name.equals("System Global Defaults")) //does not want to export global defaults
            	continue;
            String relnXml = relnObj.toXml();
            byte []  relnBytes = relnXml.getBytes("UTF8");
            String fileName = "Relationship"+"/"+name+".xml";
            writezipentry(zos, fileName, relnBytes);
        }
    }

   private void exportDBConnection(ZipOutputStream zos, String name) throws Exception {
        // The XML comes from the shared pool manager instance and is stored as
        // "DBConnection/<name>.xml".
        ReposDBConnectionPoolManager reposDBMan = ReposDBConnectionPoolManager.getInstance();
        String xmlDBConDef = reposDBMan.queryDBConnection(name);
        byte []  dbConBytes = xmlDBConDef.getBytes("UTF8");
        String    fileName = "DBConnection"+"/"+name+".xml";
    	writezipentry(zos, fileName, dbConBytes);
    }

   /**
    * Loops over every connection name the pool manager reports, one entry per name.
    */
   private void exportAllDBConnections(ZipOutputStream zos) throws Exception {
        // get all DB connection names
        ReposDBConnectionPoolManager reposDBMan = ReposDBConnectionPoolManager.getInstance();
        Collection names = reposDBMan.findAllDBConnectionNames();
        for (Iterator it = names.iterator(); it.hasNext();)
        {
            String name  = (String)it.next();

            String xmlDBConDef = reposDBMan.queryDBConnection(name);
            byte []  dbConBytes = xmlDBConDef.getBytes("UTF8");
            String    fileName = "DBConnection"+"/"+name+".xml";
            writezipentry(zos, fileName, dbConBytes);
        }
    }

    /**
     * One call writes one complete entry. ZipOutputStream rejects a repeated entry name with a
     * ZipException, so listing the same artifact twice in shallow mode fails on the second write
     * and counts as an error.
     */
    private void writezipentry(ZipOutputStream zp, String nameString,byte[] dataBytes) throws Exception {
        ZipEntry        ze = new ZipEntry(nameString);
        
        zp .putNextEntry(ze);
        zp .write(          dataBytes,0,dataBytes.length );
        zp .closeEntry();
    }

    /**
     * Reads the whole file in 1 KB chunks. A missing file throws FileNotFoundException from the
     * constructor, and the stream is closed in finally even when a read fails.
     */
    private    byte[]    readfile (String fileName) throws IOException {
        int    bufCount = 1024;
        int    bytesRead;
        int    totalBytesRead = 0;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        FileInputStream fi = new FileInputStream(fileName);
        try {
            byte []  barray = new byte[bufCount];
            
            while ((bytesRead = fi.read(barray,0,bufCount)) != -1)        {
                totalBytesRead += bytesRead;
                os.write(barray,0,bytesRead);
            }
        } finally {
            fi.close();
        }
        return        os.toByteArray();
    }
    
    /**
     * Appends a text description of an error to the response.
     */
   	private void appendErrorToResponse(
			Node response,
			String name,
			String type,
			String version,
			int    errorCode,
			String description) {


		// Error elements are placed under the first "SOAP-ENV:envelope" element of the response's
		// document, not under the response node.
		NodeWriter wr = new NodeWriter();
		Node envelope =
			response.getOwnerDocument().getElementsByTagName(
				"SOAP-ENV:envelope").item(
				0);
		Node error = wr.createElement(envelope, "error");
		Element artifact = wr.createElement(error, "artifact");
		
		artifact.setAttribute("name", name);
		artifact.setAttribute("type", type);
		artifact.setAttribute("version", version);
		error.appendChild(artifact);
		// The code is written as decimal text, e.g. 2836 becomes "2836".
		wr.createElement(error, "code", Integer.toString(errorCode));
		wr.createElement(error, "description", description);
	}

	/**
	 * Nothing is written when CxContext.config is null. A toXml failure is traced and rethrown,
	 * which fails the export.
	 */
	private void exportServerConfig(ZipOutputStream zos) throws Exception {
		String xml = null;
		CxConfig config = null;
		try {
		  config = CxContext.config;
		  if (config != null)
	      	xml = config.toXml();
		} catch (Exception e) {
			trace(5, e.toString());
			throw e;
		}
		byte[] configFileBytes;
		String zipFileName;
		if (config != null) {
			configFileBytes = xml.getBytes("UTF8");
			zipFileName = "ServerConfig/ServerConfig.xml";
			writezipentry(zos, zipFileName, configFileBytes);
		}
	}
    
	/**
	 * Export all bms
	 */
	private void exportAllBenchmarks(ZipOutputStream zos) throws Exception
	{
		// Writes one Benchmark/<name>.xml entry per benchmark. A serialization failure is printed,
		// traced and rethrown, which stops the loop.
		ReposBenchMark benchMark = new ReposBenchMark();
		Enumeration bmEnum = benchMark.retrieveAll();
		while (bmEnum.hasMoreElements())
		{
			ReposBenchMark bm = (ReposBenchMark) bmEnum.nextElement();
			String bmName = bm.getEntityName();
			String bmAsXml;
			try
			{
				bmAsXml = bm.toXml();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				trace(5, ex.toString());
				throw ex;
			}
			byte[] bmAsBytes = bmAsXml.getBytes("UTF8");
			String bmFileName = "Benchmark" + "/" + bmName + ".xml";
			writezipentry(zos, bmFileName, bmAsBytes);
		}
	}
	
    private void exportBenchmark(ZipOutputStream zos, String name)
        throws Exception
    {
      // Stored as "Benchmark/<name>.xml"; serialization failures are traced and rethrown.
      ReposBenchMark bm =
        (new ReposBenchMark()).retrieve(name);
        String xml = null;
      try {
        xml = bm.toXml();
      } catch(Exception e) {
        e.printStackTrace();
        trace(5, e.toString());
        throw e;
      }
        byte [] objBytes = xml.getBytes("UTF8");
        String fileName = "Benchmark"+"/" +name +".xml";
        writezipentry(zos, fileName, objBytes);
    }
    
	/**
	 * Uses lookupAvailable and stores one artifact for the component under its name-plus-type key.
	 * A component that is not found throws DeployHaltException 2808.
	 */
	private void generateDependencyArtifact (
		String cURI,
    	String cType,     	
    	ComponentSet componentSet,
		Artifacts artifacts,
		HashMap exportComponentsMap) throws Exception {

		ComponentInSetInfo cInSetInfo = componentSet.lookupAvailable(cURI,cType);
		
		if (cInSetInfo != null){
			Artifact artifact = artifacts.getArtifact(cInSetInfo);		//each component gets one artifact
			exportComponentsMap.put(cURI+cType,artifact);
			return;
		}
		
		// component not found already in set of components
		// to export. Throw exception
		CxExceptionObject eo = CxContext.msgs.generateMsg(2808,6, cURI);
		throw new DeployHaltException(eo,ErrorMessages.ERR_SERVER_FAILURE,null);
	}
	
	/**
	 * Like the shallow case, but it also adds the available artifacts for all prerequisites; a
	 * prerequisite already in the map is replaced under the same key.
	 */
	private void generateDeepDependencyArtifacts(
		String cURI,
		String cType,
		ComponentSet componentSet,
		Artifacts artifacts,
		HashMap exportComponentsMap) throws Exception{
					
		ComponentInSetInfo cInSetInfo = componentSet.lookup(cURI,cType);
		
		if (cInSetInfo != null){
			Artifact artifact = artifacts.getArtifact(cInSetInfo);		//each component gets one artifact
			exportComponentsMap.put(cURI+cType,artifact);
			
			Set prereqArtifacts =  artifacts.getAvailableArtifacts(cInSetInfo.getAllPrerequisites());
			
			for(Iterator it=prereqArtifacts.iterator(); it.hasNext();){
				Artifact prereqArtifact = (Artifact) it.next();
				exportComponentsMap.put(prereqArtifact.getComponentName()+prereqArtifact.getComponentType(),prereqArtifact);
			}
			
			return;
		}
		
		// component not found already in set of components
		// to export. Throw exception
		CxExceptionObject eo = CxContext.msgs.generateMsg(2808,6, cURI);
		throw new DeployHaltException(eo,ErrorMessages.ERR_SERVER_FAILURE,null);

	}
	
	/**
	 * A null or empty set of available artifacts leaves the map unchanged.
	 */
	private void generateAllDependencyArtifacts(Artifacts artifacts, HashMap exportComponentsMap) throws Exception{
		Set allArtifacts = artifacts.getAvailableArtifacts();
		if(allArtifacts != null && allArtifacts.size() > 0) {
			for(Iterator it=allArtifacts.iterator(); it.hasNext();){
				Artifact artifact = (Artifact) it.next();
				exportComponentsMap.put(artifact.getComponentName()+artifact.getComponentType(),artifact);
			}
		}
	}
	
	/**
	 * Adds one summary artifact per map value and serializes them as META-INF/ReposDependency.xml.
	 * HashMap order makes the artifact order unspecified, and an empty map still writes the file.
	 */
	private void writeDependencyArtifacts(HashMap exportComponentsMap, ZipOutputStream zos) throws Exception {
		
		RepositorySummary repSummary = new RepositorySummary();
		for(Iterator it=exportComponentsMap.values().iterator(); it.hasNext();){
			Artifact artifact = (Artifact) it.next();
			
			repSummary.addArtifact(artifact.toXmlArtifact());
		}
		XmlSerializer serializer = new XmlSerializer();
		StringWriter summaryStr = new StringWriter();
		serializer.serialize(repSummary,summaryStr);
		
		byte [] repSummBytes = (summaryStr.toString()).getBytes("UTF8");

        writezipentry(zos, "META-INF/ReposDependency.xml", repSummBytes);
	}
}
