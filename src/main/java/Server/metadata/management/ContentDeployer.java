/*
 * Deploys the entries of a package into the repository and then into the running server. process
 * reads an optional dependency summary first and validates the package against it. It then checks
 * for duplicates and inserts every entry inside one persistent-session transaction, choosing an
 * insert routine by entry type. Each routine records what it wrote in DeployRecordHolder, and
 * after commit those records drive the runtime update: compiling maps and templates and loading
 * definitions, connectors and collaborations. Fatal problems set an error on the shared report and
 * throw ServiceFailedException; the session is rolled back if still in a transaction and then
 * released.
 */
package Server.metadata.management;

import PrineVel.ConstantDispenser;
import PrineVel.CxConfig;
import PrineVel.CxConstant;
import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.CxHashMap;
import PrineVel.CxVector;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.CxEngineObjectNotFound;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.LoaderFailure;
import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;
import PrineVel.SystemManagement.DomainMember;
import PrineVel.SystemManagement.DomainStateManager;
import PrineVel.metadata.client.ConstantMaps;
import PrineVel.metadata.client.ErrorMessages;
import PrineVel.metadata.client.MMSConstants;
import PrineVel.metadata.client.ProcessingInstructions;
import PrineVel.metadata.model.Artifact;
import PrineVel.metadata.model.ComponentInfo;
import PrineVel.metadata.model.ComponentKey;

import Server.Engine;
import Server.RepositoryServices.RelnDefinitionGlobalDefaults;
import Server.RepositoryServices.ReposBenchMark;
import Server.RepositoryServices.ReposBusObjSpecification;
import Server.RepositoryServices.ReposCollaboration;
import Server.RepositoryServices.ReposCollaborationTemplate;
import Server.RepositoryServices.ReposConnector;
import Server.RepositoryServices.ReposDBConnectionPoolManager;
import Server.RepositoryServices.ReposMapDependency;
import Server.RepositoryServices.ReposNativeMapDefinition;
import Server.RepositoryServices.ReposRelnDefinition;
import Server.RepositoryServices.ReposScheduleEntry;
import Server.metadata.Messages;
import Server.metadata.XmlZipEntry;
import Server.metadata.analysis.ReferentialIntegrityAnalysis;
import Server.metadata.components.ComponentInSetInfo;
import Server.metadata.components.ComponentSet;

import com.ibm.btools.entity.Benchmark.Benchmark;
import com.ibm.btools.entity.CWTypeLibrary.TypeConstants;
import com.ibm.btools.entity.CWTypeLibrary.property;
import com.ibm.btools.entity.Collaboration.Collaboration_2;
import com.ibm.btools.entity.Connector.ContainerConfig;
import com.ibm.btools.entity.ObjectProperties.ObjectProperties;
import com.ibm.btools.entity.ObjectProperties.object;
import com.ibm.btools.entity.Relationship.Relationship;
import com.ibm.btools.entity.RepositoryAPI.RepositorySummary;
import com.ibm.btools.entity.Schedule.Schedule;
import com.ibm.btools.orion.SerializationException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

final class ContentDeployer extends MetadataManager
		implements Messages, ErrorMessages, DeploymentContentTypes, MMSConstants, TypeConstants {

	private final static String copyright = "(C) Copyright Example Vendor 1997, 2003.";
	/**
	 * Base directory under which writeImpl and writeMessages place class files and message files,
	 * with a trailing separator so subdirectory names can be appended directly.
	 */
	private final static String m_userHome = System.getProperty("user.home") + File.separator; 

	private final static ConstantDispenser m_typeDispenser = ConstantMaps.deployTypeDispenser;
	private final static ConstantDispenser m_typeDescriptions = ConstantMaps.deployTypeDescriptions;

	/**
	 * Read once from the engine; in design mode compiling, analysis and the dependency summary
	 * become optional and depend on the processing instructions.
	 */
	private final boolean m_isDesignMode;
	/**
	 * Set by inserts that replace connectors or templates and by every relationship or benchmark
	 * insert; after a successful runtime update it makes the report warn that the server needs a
	 * reboot.
	 */
	private boolean m_requiresReboot;

	private final Engine m_engine = EngineGlobals.getEngine();
	/**
	 * Owned by this deployer and obtained in the constructor; release rolls back any open
	 * transaction, releases it and sets it to null, so later release calls return at once.
	 */
	private PersistentSession m_ps;
	private final DeployRecordHolder m_deployRecords = new DeployRecordHolder();

	/**
	 * Stays null when the package has no dependency summary, which only design mode allows; the
	 * analysis, duplicate and submap steps all skip or degrade when it is null.
	 */
	private ReferentialIntegrityAnalysis ria;

	/**
	 * Groups what was deployed in this run by an integer type key, in insertion order. Keys are
	 * entry type numbers (holding names for maps, templates and their sources, and repository
	 * objects otherwise) plus the TI_REPOS_* keys that hold map and template objects for
	 * compiling.
	 */
	final class DeployRecordHolder {
		private final Map m_records = new CxHashMap();

		final void add(int type, Object object) {
			Integer typeKey = new Integer(type);
			List list = (List) m_records.get(typeKey);
			if (list == null) {
				list = new ArrayList();
				m_records.put(typeKey, list);
			}
			list.add(object);
		}

		/**
		 * Returns the live list for the type, or a shared immutable empty list when nothing was
		 * recorded, so callers can iterate without a null check but must not add to the result.
		 */
		final List get(int type) {
			List list = (List) m_records.get(new Integer(type));
			if (list == null)
				return Collections.EMPTY_LIST;
			else
				return list;
		}
	}

	public ContentDeployer(DeployContentReader reader, ProcessingInstructions instructions, 
						   ExecutionReport report) throws InterchangeExceptions {
		super(reader, instructions, report);
		m_isDesignMode = m_engine.isDesignMode();
		// The session used for every repository read and write in this deployer; deployContents
		// wraps all inserts in one unit of work on it.
		m_ps = m_engine.getPersistentSession(2);
	}

	/**
	 * Runs only after the repository commit and only when some entry was actually deployed; it
	 * turns the recorded repository objects into live runtime state in this fixed order.
	 */
	private final void updateRuntime() {
		logStartRuntimeUpdate();
		loadBODefinitions();
		loadRelationships();
		loadConnectors();
		compileMaps();
		compileTemplates();
		loadCollaborations();
	} 

	private void logStartRuntimeUpdate() {
		CxContext.log.logMsg(CxContext.msgs.generateMsg(2787, 5));
	}

	private void logRuntimeSuccess() {
		CxContext.log.logMsg(CxContext.msgs.generateMsg(2793, 5));
	}

	private final void loadBODefinitions() {
		ReposBusObjSpecification boSpec;
		// Business objects are recorded by insertBO; a failure for one is logged as a component
		// warning and the loop goes on with the rest.
		List boList = m_deployRecords.get(TI_BUSINESS_OBJECT);
		Iterator iter = boList.iterator();
		while (iter.hasNext()) {
			boSpec = (ReposBusObjSpecification) iter.next();
			try {
				boSpec.updateBOSpecDir(false);
			} catch (InterchangeExceptions ex) {
				logComponentError(boSpec.getEntityName(), TI_BUSINESS_OBJECT, ex.getExceptionObject());
			}
		}
	}

	private final void loadRelationships() {
		List relationships = m_deployRecords.get(TI_RELATIONSHIP);
		if (relationships.isEmpty())
			return;
		// When the instructions ask not to create any relationship, nothing is rewritten or
		// started, even though the definitions are already stored in the repository.
		if (pi.doNotCreateRelationshipsForAll())
			return;
		List doNotCreateRelationshipSchema = getSafeDoNotCreateSchema();
		ReposRelnDefinition relnDefinition;
		Iterator iter = relationships.iterator();
		while (iter.hasNext()) {
			relnDefinition = (ReposRelnDefinition) iter.next();
			try {
				// Relationships named in the instructions are stored but neither rewritten nor
				// started at runtime.
				if (doNotCreateRelationshipSchema.contains(relnDefinition.getEntityName()))
					continue;
				// Marked as existing because insertRelationship already wrote it; it is then
				// written again with the runtime flag and started.
				relnDefinition.setIsNewObject(false);
				relnDefinition.write(true);
				relnDefinition.start();
			} catch (RepositoryException e) {
				logComponentError(relnDefinition.getEntityName(), TI_RELATIONSHIP, e.getExceptionObject());
			}
		}
	}

	/**
	 * Wraps the instruction lookup so a malformed list of relationship names becomes a
	 * malformed-request error on the report and a ServiceFailedException, rather than an
	 * IllegalArgumentException.
	 */
	private List getSafeDoNotCreateSchema() {
		try {
			return pi.doNotCreateRelationshipSchema();
		} catch (IllegalArgumentException e) {
			report.setError(ERR_MALFORMED_REQUEST);
			throw new ServiceFailedException();
		}
	} 
	 
	private final void compileMaps() {
		// map definitions recorded by insertMap for compilation
		List maps = m_deployRecords.get(TI_REPOS_NATIVE_MAP);
		// In runtime mode maps are always compiled; in design mode only when the instructions ask
		// for package compilation.
		if (!shouldCompile())
			return;
		ReposNativeMapDefinition map;
		Iterator iter = maps.iterator();
		while (iter.hasNext()) {
			map = (ReposNativeMapDefinition) iter.next();
			try {
				map.compile();
				// Warnings are read from the map after compiling and each one is logged as its own
				// component warning.
				if (!pi.shouldIgnoreCompileWarnings())
					logCompileWarnings(map);
			} catch (InterchangeExceptions ex) {
				// A compile failure is reported under the native map type, not the internal
				// repository key it was recorded with.
				logComponentError(map.getEntityName(), TI_NATIVE_MAP, ex.getExceptionObject());
			}
		}
	} 
	 
	private void logCompileWarnings(ReposNativeMapDefinition map) {		
		Enumeration errors = map.getErrors();
		String error;
		while (errors.hasMoreElements()) {
			error = (String) errors.nextElement();
			logComponentError(map.getEntityName(), TI_NATIVE_MAP, error);
		}		
	}
	 
	private final void compileTemplates() {
		// template objects recorded by insertCollabTemplate for compilation
		List templates = m_deployRecords.get(TI_REPOS_TEMPLATE);
		if (!shouldCompile())
			return;
		ReposCollaborationTemplate template;
		Iterator iter = templates.iterator();
		while (iter.hasNext()) {
			template = (ReposCollaborationTemplate) iter.next();
			// Unlike maps, a template compile has no catch here, so an exception from it leaves
			// the runtime update unfinished after the repository commit.
			template.compile();
			if (!pi.shouldIgnoreCompileWarnings())
				logCompileWarnings(template);
		}
	} 

	/**
	 * Concatenates all template errors into one string and logs a single warning, and only when
	 * there was at least one error.
	 */
	private void logCompileWarnings(ReposCollaborationTemplate template) {		
		Enumeration errors = template.getErrors();
		StringBuffer sb = new StringBuffer();
		while (errors.hasMoreElements())
			sb.append(errors.nextElement());
		if (sb.length() > 0)
			logComponentError(template.getEntityName(), TI_COLLABORATION_TEMPLATE, sb.toString());	
	} 
	
	private boolean shouldCompile() {
		return !m_isDesignMode || pi.shouldCompilePackage();
	}

	/**
	 * Connectors were written by insertConnector; each one only gets its domain member created
	 * here.
	 */
	private final void loadConnectors() {
		List connectors = m_deployRecords.get(TI_CONNECTOR);
		ReposConnector connector;
		Iterator iter = connectors.iterator();
		while (iter.hasNext()) {
			connector = (ReposConnector) iter.next();
			connector.createDomainMember();
		}
	} 

	/**
	 * Each collaboration is first registered with the domain state manager; only configured
	 * collaborations are then loaded into the engine. A failure in either step is logged and the
	 * loop continues.
	 */
	private final void loadCollaborations() {
		List collaborations = m_deployRecords.get(TI_COLLABORATION);
		ReposCollaboration reposCollaboration;
		String name;
		Iterator iterator = collaborations.iterator();
		while (iterator.hasNext()) {
			reposCollaboration = (ReposCollaboration) iterator.next();
			name = reposCollaboration.getEntityName();
			try {
				CxContext.domainStateManager.addMember(reposCollaboration.createDomainIdentity());
			} catch(InterchangeExceptions e) {	
				logComponentError(name, TI_COLLABORATION, e.getExceptionObject());
			}
			try {
				if (reposCollaboration.getIsConfigured()) {
					m_engine.loadCollaboration(name, true);
				}
			} catch (LoaderFailure failure) {
				logComponentError(name, TI_COLLABORATION, failure.getExceptionObject());
			}
		}
	} 

	/**
	 * Checks, for both maps and templates, that every deployed component came with its source file
	 * and every source file belongs to a deployed component; all mismatches are logged before the
	 * single failure is raised.
	 */
	private void validateCompilableComponents() {
		boolean nativeAbort = validateImpls(m_deployRecords.get(TI_NATIVE_MAP),
							m_deployRecords.get(TI_MAP_IMPL), TI_NATIVE_MAP);
		boolean templateAbort = validateImpls(m_deployRecords.get(TI_COLLABORATION_TEMPLATE),
							m_deployRecords.get(TI_TEMPLATE_IMPL), TI_COLLABORATION_TEMPLATE);
		if (nativeAbort || templateAbort) {
			report.setError(ERR_MISSING_REQUIRED_CONTENT);
			throw new ServiceFailedException();
		}
	}

	/**
	 * Compares component names (recorded by insertMap or insertCollabTemplate) with source names
	 * (recorded by writeImpl). For example, maps {A, B} with sources {A, C}: B is logged with the
	 * missing-source message, C with the orphaned-source message, and true is returned.
	 */
	private final boolean validateImpls(List components, List sources, int typeNum) {
		boolean abort = false;
		if (components != null) {
			String compName;
			for (Iterator iter = components.iterator(); iter.hasNext();) {
				compName = (String) iter.next();
				if (sources == null || !sources.contains(compName)) {
					abort = true;
					logComponentError(compName, typeNum,
						CxContext.msgs.generateMsg(2784, 6,
						m_typeDescriptions.int2type(typeNum), compName));
				}
			}
		}
		// When there are no components, every source is orphaned; otherwise only sources without a
		// component of the same name are.
		if (sources != null) {
			String srcName;
			if (components == null)
				for (Iterator iter = sources.iterator(); iter.hasNext();) {
					abort = true;
					srcName = (String) iter.next();
					logComponentError(srcName, typeNum,
						CxContext.msgs.generateMsg(2785, 6,
						m_typeDescriptions.int2type(typeNum), srcName));
				}
			else
				for (Iterator iter = sources.iterator(); iter.hasNext();) {
					srcName = (String) iter.next();
					if (!components.contains(srcName)) {
						abort = true;
						logComponentError(srcName, typeNum,
							CxContext.msgs.generateMsg(2785, 6,
							m_typeDescriptions.int2type(typeNum), srcName));
					}
				}
		}
		return abort;
	} 

	private final void logComponentError(String componentName, int typeNum, CxExceptionObject exObj) {
		// Dependency entries are never reported as component warnings.
		if (typeNum == TI_REPOS_DEPENDENCY)
			return;
		// The type is stored as its type string from the deploy type dispenser, and the version
		// fields use fixed placeholder strings.
		Artifact artifact = new Artifact(componentName, m_typeDispenser.int2type(typeNum), "*v", "*v",
																	ERR_SERVER_FAILURE, exObj.getMsg());
		report.addComponentDeploymentWarning(artifact);
	} 

	private final void logComponentError(String componentName, int typeNum, String error) {
		// Wraps a plain message in an exception object so warnings from text and from exceptions
		// go through one path.
		logComponentError(componentName, typeNum, new CxExceptionObject("Error", 0, 1, error));
	} 

	/**
	 * Finds an existing repository component with the same name and type as the entry; a non-null
	 * result means the entry is a duplicate. System relationship defaults always use one fixed
	 * name, and source and message files are looked up as their owning map or template.
	 */
	private final ComponentInSetInfo cacheLookup(XmlZipEntry entry) {
		int typeNumber = entry.getType();
		String componentType = m_typeDispenser.int2type(typeNumber);
		String componentName;
		if (typeNumber == TI_SYSTEM_RELN_DEFAULT)
			componentName = "System Global Defaults";
		else
			componentName = entry.getOwnerName();
		// sources and messages are looked up as their owning map or template
		if (typeNumber == TI_MAP_IMPL || typeNumber == TI_MAP_MESSAGES)
			componentType = m_typeDispenser.int2type(TI_NATIVE_MAP);
		else if (typeNumber == TI_TEMPLATE_IMPL || typeNumber == TI_TEMPLATE_MESSAGES)
			componentType = m_typeDispenser.int2type(TI_COLLABORATION_TEMPLATE);
		ComponentInSetInfo cisi = m_reposCache.lookup(componentName,
						componentType);
		// A cached component that is not available counts as absent, so the entry is inserted as
		// new.
		if (cisi != null && !cisi.isAvailable()) {
			return null;
		} else {
			return cisi;
		}
	} 

	/**
	 * Decides what to do with a duplicate: overwrite when the instructions say so, otherwise skip
	 * it with a log message when duplicates are ignored, otherwise fail the whole deployment with
	 * a duplicate error.
	 */
	private boolean shouldOverwriteComponent(XmlZipEntry entry) {
		String type = m_typeDescriptions.int2type(entry.getType());
		boolean overwrite;
		if (pi.shouldOverwriteComponents())
			overwrite = true;
		else if (pi.shouldIgnoreDuplicateComponents()) {
			logIgnoringDuplicate(type, entry);
			overwrite = false;
		} else {
			report.setError(ERR_DUPLICATE, "", type, entry.getName());
			throw new ServiceFailedException();
		}
		return overwrite;
	} 

	private void logIgnoringDuplicate(String type, XmlZipEntry entry) {
		CxContext.log.logMsg(CxContext.msgs.generateMsg(2764, 5,
											type, entry.getName()));
	}

	/**
	 * Returns true when the entry was written and false when it was a duplicate to skip. A
	 * duplicate that is overwritten must also be passive and not in use, or the deployment fails.
	 */
	private final boolean deploy(XmlZipEntry entry) throws InterchangeExceptions {
		int typeNumber = entry.getType();
		ComponentInSetInfo cisi = cacheLookup(entry);
		boolean overwrite = false;
		if (cisi != null) {
			overwrite = shouldOverwriteComponent(entry);
			if (overwrite == false) {
				return false;
			}
			if (reportIsActive(cisi)) {
				report.setError(ERR_ACTIVE_IN_SERVER);
				throw new ServiceFailedException();
			}
			if (reportIsInUse(cisi)) {
				report.setError(ERR_CAN_NOT_OVERWRITE_COMPONENT_INUSE);
				throw new ServiceFailedException();
			}
		}
		// Any NullPointerException raised while inserting is reported as a malformed document
		// naming the entry's component and file.
		try {
			tryToInsert(entry, overwrite, typeNumber);
			return true;
		} catch (NullPointerException npe) {
		}
		report.setError(MSG_MALFORMED_DOCUMENT, entry.getComponentType(),
							entry.getComponentName(), entry.getFilename());
		throw new ServiceFailedException();
	}

	/**
	 * Logs the insert first, then chooses the routine by entry type; types without a routine are
	 * only logged and the entry still counts as deployed.
	 */
	private void tryToInsert(XmlZipEntry entry, boolean overwrite, int typeNumber) throws InterchangeExceptions {
			logInsertMessage(entry, overwrite);
			switch (typeNumber) {
				case TI_BUSINESS_OBJECT:
					insertBO(entry, overwrite);
					break;
				case TI_CONNECTOR:
					insertConnector(entry, overwrite);
					break;
				case TI_NATIVE_MAP:
					insertMap(entry, overwrite);
					break;
				case TI_RELATIONSHIP:
					insertRelationship(entry, overwrite);
					break;
				case TI_COLLABORATION_TEMPLATE:
					insertCollabTemplate(entry, overwrite);
					break;
				case TI_COLLABORATION:
					insertCollaboration(entry, overwrite);
					break;
				case TI_DB_CONNECTION:
					insertDBConnection(entry);
					break;
				case TI_SERVER_CONFIG:
					insertServerConfig(entry);
					break;
				case TI_BENCHMARK:
					insertBenchmark(entry, overwrite);
					break;
				case TI_SCHEDULE:
					insertSchedule(entry);
					break;
				case TI_SYSTEM_RELN_DEFAULT:
					insertSystemRelnDefaults(entry, overwrite);
					break;
				case TI_MAP_IMPL:
					writeImpl(entry);
					break;
				case TI_TEMPLATE_IMPL:
					writeImpl(entry);
					break;
				case TI_MAP_MESSAGES:
					writeMessages(entry);
					break;
				case TI_TEMPLATE_MESSAGES:
					writeMessages(entry);
					break;
				case TI_OBJECT_PROPERTIES:
					insertObjectsProperties(entry);
					break;
				default:
					logUnsupportedComponentType(entry);
					break;
			}
	}

	private void logUnsupportedComponentType(XmlZipEntry entry) {
		CxContext.log.logMsg(CxContext.msgs.generateMsg(
				2817, 1, entry.toString()));
	} 

	/**
	 * Chooses the overwrite or insert message for ordinary components; the package-level entry and
	 * the source and message files use their own fixed messages, the latter naming the file.
	 */
	private final void logInsertMessage(XmlZipEntry entry, boolean overwriting) {
		CxExceptionObject exceptionObject = null;
		int typeNumber = entry.getType();
		int resourceBundleStringNumber;
		resourceBundleStringNumber = (overwriting) ? 2790 : 2761;
		switch (typeNumber) {
			case TI_312_REPOS:
				resourceBundleStringNumber = 2781; 
				exceptionObject = CxContext.msgs.generateMsg(
					resourceBundleStringNumber, 5);
				break;
			case TI_MAP_IMPL:
			case TI_MAP_MESSAGES:
			case TI_TEMPLATE_IMPL:
			case TI_TEMPLATE_MESSAGES:
				resourceBundleStringNumber = 2782; 
				exceptionObject = CxContext.msgs.generateMsg(
					resourceBundleStringNumber, 5, entry.getFilename());
				break;
			case TI_REPOS_DEPENDENCY:
				break;
			default:
				exceptionObject = CxContext.msgs.generateMsg(
					resourceBundleStringNumber, 5, m_typeDescriptions.int2type(typeNumber), entry.getName());
		}
		CxContext.log.logMsg(exceptionObject);
	} 
	 
	/**
	 * Source class files go under the user home in a NativeMaps or UserCollaborations
	 * subdirectory; the entry name is recorded so validateCompilableComponents can pair it with
	 * its map or template.
	 */
	private final void writeImpl(XmlZipEntry entry) throws InterchangeExceptions {
		int typeNumber = entry.getType();
		String path;
		if (typeNumber == TI_MAP_IMPL) {
			path = m_userHome + CxConstant.DLM_CLASS_DIRECTORY + File.separator + "NativeMaps";
		} else { 
			path = m_userHome + CxConstant.COLLAB_T_CLASS_DIRECTORY + File.separator + "UserCollaborations";
		}
		writeFile(entry, path);
		m_deployRecords.add(typeNumber, entry.getName());
	} 

	private final void writeMessages(XmlZipEntry entry) throws InterchangeExceptions {
		String path;
		if (entry.getType() == TI_MAP_MESSAGES) {
			path = m_userHome + CxConstant.DLM_MSGS_DIRECTORY;
		} else {
			path = m_userHome + CxConstant.COLLAB_T_MSGS_DIRECTORY;
		}
		writeFile(entry, path);
	} 

	/**
	 * The target path is the directory plus the entry's file name; it must resolve inside that
	 * directory before any file is touched, and an I/O failure while writing becomes a
	 * RepositoryException naming the file.
	 */
	private final void writeFile(XmlZipEntry entry, String path) throws InterchangeExceptions {
		StringBuffer sb = new StringBuffer(path);
		sb.append(File.separator);
		sb.append(entry.getFilename());
		String pathName = sb.toString();
		checkWithinDirectory(path, pathName);
		File file = openFile(pathName);
		try {
			byte[] data = (byte[]) entry.getData();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(data);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (IOException ioException) {
			throw new RepositoryException(CxContext.msgs.generateMsg(4, 6, file.getAbsolutePath(), ioException.getMessage()));
		}
	}

	/**
	 * Compares canonical paths so that dot segments and links are resolved. For example, base
	 * /home/u/classes/NativeMaps and file name ../Other/X.class resolve to
	 * /home/u/classes/Other/X.class, which lacks the prefix /home/u/classes/NativeMaps/ and is
	 * rejected.
	 */
	private final void checkWithinDirectory(String directory, String pathName) throws RepositoryException {
		try {
			String base = new File(directory).getCanonicalPath();
			String target = new File(pathName).getCanonicalPath();
			// The trailing separator keeps a sibling such as NativeMapsX from matching the prefix
			// of NativeMaps.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			if (!target.startsWith(prefix)) {
				throw new RepositoryException(CxContext.msgs.generateMsg(5, 6, new File(pathName).getAbsolutePath(), directory));
			}
		} catch (IOException ex) {
			throw new RepositoryException(CxContext.msgs.generateMsg(5, 6, pathName, ex.getMessage()));
		}
	}

	/**
	 * Replaces any existing file: it must be deletable, then parent directories are created and an
	 * empty file is made for writeFile to fill.
	 */
	private final File openFile(String pathName) throws RepositoryException {
		File file = new File(pathName);
		if (file.exists()) {
			if (!file.delete()) {
				throw new RepositoryException(CxContext.msgs.generateMsg(6, 6, file.getAbsolutePath()));
			}
		}
		try {
			file.getParentFile().mkdirs();
			file.createNewFile();
		} catch (IOException ex) {
			throw new RepositoryException(CxContext.msgs.generateMsg(5, 6, file.getAbsolutePath(), ex.getMessage()));
		}
		return file;
	} 

	private final void insertBO(XmlZipEntry entry, boolean overwrite)
		throws InterchangeExceptions {
		ReposBusObjSpecification boSpec = new ReposBusObjSpecification();
		String boName = entry.getName();
		if (overwrite) {
			// On overwrite the stored definition is deleted first, inside the same transaction,
			// before the new schema is saved.
			boSpec.retrieve(m_ps, boName).delete(m_ps);
		}
		try {
			boSpec = boSpec.saveBusinessObjectSchema((String) entry.getData(), false, m_ps);
			// A null result from saving the schema means the XML could not be read, which fails
			// the deployment as a malformed document.
			if (boSpec == null) {
				report.setError(MSG_MALFORMED_DOCUMENT, "Business Object Definition", boName,
									entry.getFilename());
				throw new ServiceFailedException();
			}
			m_deployRecords.add(entry.getType(), boSpec);
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException();
		}
	} 

	/**
	 * Replaces the map when overwriting, stores it and the names of its submaps, and records both
	 * the name (for source pairing) and the map object (for compiling). Any exception from writing
	 * is rethrown as a RepositoryException naming the map.
	 */
	private final void insertMap(XmlZipEntry entry, boolean overwrite)
	throws RepositoryException, PersistentSessionException {
		String name = entry.getName();
		if (overwrite) {
			ReposNativeMapDefinition existing = new ReposNativeMapDefinition();
			existing = existing.retrieve(name, m_ps);
			existing.delete(m_ps, true);
		}
		ReposNativeMapDefinition map = new ReposNativeMapDefinition(name);
		map.setXMLDoc((String) entry.getData(), false);
		ReposMapDependency mapDependencies = new ReposMapDependency();
		Set submaps = getSubmapsFromDeployment(name);
		try {
			map.writeAndPopulate(m_ps);
			mapDependencies.storeDependencies(name, submaps, m_ps);
		} catch (Exception ex) {
			genRepositoryException(ex, name, "NativeMap");
		}
		// Called after both writes succeed; genRepositoryException always throws, so a failed
		// write never reaches this point.
		map.setSyncOut();
		m_deployRecords.add(entry.getType(), name);
		m_deployRecords.add(TI_REPOS_NATIVE_MAP, map);
	} 
	 
	/**
	 * Without an analysis no submap names are known, so a message is added for the map and an
	 * empty set is returned, leaving no dependencies stored. Otherwise the direct NativeMap
	 * prerequisites from the deployment set are returned as names in sorted order.
	 */
	private Set getSubmapsFromDeployment(String name) {
		if (ria == null) {
			Artifact a = new Artifact(name, "NativeMap");
			a.setErrorCode(2838);
			String errorString = ExecutionReport.getMessage(2838, 6, name);
			report.addMessage(a, errorString);
			return Collections.EMPTY_SET;
		} else {
			ComponentInSetInfo componentInfo = ria.getIncrementSet().lookup(name, "NativeMap");
			Set submapInfo = componentInfo.getDirectPrerequisitesOfType("NativeMap");
			Set submaps = new TreeSet();
			Iterator iter = submapInfo.iterator();
			while (iter.hasNext()) {
				submaps.add(((ComponentInSetInfo) iter.next()).getComponentName());
			}
			return submaps;
		}
	} 

	/**
	 * Replacing an existing connector marks the server as needing a reboot; a new connector does
	 * not.
	 */
	private final void insertConnector(XmlZipEntry entry, boolean overwrite)
	throws InterchangeExceptions {
		String name = entry.getName();
		int typeNumber = entry.getType();
		ReposConnector connector = new ReposConnector();
		if (overwrite) {
			connector.retrieve(m_ps, name).delete(m_ps);
			m_requiresReboot = true;
		}
		connector.initFromXml((ContainerConfig) entry.getData());
		connector.write(m_ps);
		m_deployRecords.add(typeNumber, connector);
	} 

	private final void insertServerConfig(XmlZipEntry entry) throws InterchangeExceptions {
		CxConfig config;

		// Without a loaded server configuration the entry is skipped silently.
		if ((config = CxContext.config) == null)
			return;

		config.initFromXml((com.ibm.btools.entity.ConfigFile.ContainerConfig) entry.getData());
	}

	/**
	 * Every relationship insert, new or replacing, marks the server as needing a reboot; the
	 * definition is started later by loadRelationships.
	 */
	private final void insertRelationship(XmlZipEntry entry, boolean overwrite) throws InterchangeExceptions {
		ReposRelnDefinition relnDef = new ReposRelnDefinition();
		if (overwrite)
			relnDef.retrieve(m_ps, entry.getName()).delete(m_ps);
		relnDef.initFromXml(m_ps, (Relationship) entry.getData());
		relnDef.write(m_ps, false, true);
		m_deployRecords.add(entry.getType(), relnDef);
		m_requiresReboot = true;
	} 

	/**
	 * The global defaults are always written over; only an overwrite of an existing entry requires
	 * a reboot.
	 */
	private final void insertSystemRelnDefaults(XmlZipEntry entry, boolean overwrite)
	throws InterchangeExceptions {
		RelnDefinitionGlobalDefaults sysRelDef = new RelnDefinitionGlobalDefaults(m_ps, true);
		sysRelDef.initFromXml(m_ps, (Relationship) entry.getData());
		sysRelDef.write(m_ps);

		if (overwrite)
			m_requiresReboot = true;
	} 

	/**
	 * Any exception from updating the connection pool is rethrown as a RepositoryException naming
	 * the entry and its type description.
	 */
	private final void insertDBConnection(XmlZipEntry entry)
		throws InterchangeExceptions {
		ReposDBConnectionPoolManager dbManager = ReposDBConnectionPoolManager.getInstance();
		try {
			dbManager.updateDBConnection(m_ps, (String) entry.getData());
		} catch (Exception ex) {
			genRepositoryException(
				ex,
				entry.getName(),
				m_typeDescriptions.int2type(
					entry.getType()));
		}
	} 

	private final void insertCollaboration(XmlZipEntry entry, boolean overwrite)
	throws InterchangeExceptions {
		ReposCollaboration collaboration = new ReposCollaboration();
		if (overwrite) {
			collaboration.retrieve(m_ps, entry.getName()).delete(m_ps);
		}
		collaboration.initFromXml((Collaboration_2) entry.getData());
		collaboration.write(m_ps);
		m_deployRecords.add(entry.getType(), collaboration);
	} 

	/**
	 * Stores the template as a new object after populating it, and records the name for source
	 * pairing and the object for compiling. Replacing an existing template requires a reboot.
	 */
	private final void insertCollabTemplate(XmlZipEntry entry, boolean overwrite)
	throws InterchangeExceptions {
		ReposCollaborationTemplate template = new ReposCollaborationTemplate();
		String templateName = entry.getName();
		if (overwrite) {
			template.retrieve(m_ps, templateName).delete(m_ps);
			m_requiresReboot = true;
		}
		template.setEntityName(templateName);
		template.setXMLTemplate((String) entry.getData(), false);
		try {
			template.populate(m_ps);
		} catch (RepositoryException ex) {
		} catch (Exception ex) {
			genRepositoryException(ex, templateName, "Colaboration template");
		}
		template.setIsNewObject(true);
		template.write(m_ps);
		m_deployRecords.add(entry.getType(), templateName);
		m_deployRecords.add(TI_REPOS_TEMPLATE, template);
	} 

	/**
	 * Every benchmark insert marks the server as needing a reboot.
	 */
	private final void insertBenchmark(XmlZipEntry entry, boolean overwrite)
	throws InterchangeExceptions {
		ReposBenchMark benchmark = new ReposBenchMark();
		if (overwrite) {
			benchmark.retrieve(m_ps, entry.getName()).deleteBenchmark(m_ps);
		}
		benchmark.initFromXml((Benchmark) entry.getData());
		benchmark.benchSave(m_ps);
		m_requiresReboot = true;
	} 

	/**
	 * Removes all stored schedule entries before loading the ones from the package, so the
	 * schedule is replaced as a whole whatever the overwrite setting.
	 */
	private final void insertSchedule(XmlZipEntry entry) throws InterchangeExceptions {
	    ReposScheduleEntry schedule = new ReposScheduleEntry();
	    schedule.deleteAllTx(m_ps);
	    schedule.initFromXml(m_ps, (Schedule) entry.getData());
	} 

	/**
	 * A component counts as inactive only when both the domain monitor and the server see it as
	 * passive; an active server yields the active-in-server error, and an active monitor yields
	 * the component-active error.
	 */
	private int getErrorActive(ComponentInSetInfo cisi) throws InterchangeExceptions {
		boolean serverIsPassive = isPassiveInServer(cisi);
		
		if (isPassiveInMonitor(cisi)) 
			return serverIsPassive ? ERR_NONE : ERR_ACTIVE_IN_SERVER;
		else
			return ERR_COMPONENT_ACTIVE;
	}

	/**
	 * When the component or anything that depends on it is in use, a message listing them is added
	 * to the report and true is returned.
	 */
	private boolean reportIsInUse(ComponentInSetInfo cisi) {
		Set inUse = cisi.getSelfAndDependentsInUse();
		if (inUse.isEmpty())
			return false;
		else {
			Artifact artifact = new Artifact(cisi);
			artifact.setErrorCode(ERR_CAN_NOT_OVERWRITE_COMPONENTS_INUSE_BY);
			report.addMessage(artifact, componentsPrintstring(inUse));
			return true;
		}
	}
	
	/**
	 * Formats components as a brace-enclosed list, for example {Connector "A", Collaboration "B"};
	 * an empty set gives {}.
	 */
	private static String componentsPrintstring(Set components) {
		StringBuffer sb = new StringBuffer();
		sb.append('{');
		for (Iterator iter = components.iterator();iter.hasNext();) {
			ComponentKey key = (ComponentInSetInfo) iter.next();
			sb.append(key.getComponentType());
			sb.append(" \"");
			sb.append(key.getComponentName());
			sb.append('\"');
			if (iter.hasNext()) sb.append(", ");
		}
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Only connectors, relationships and collaborations are checked; every other type, and a
	 * connector or collaboration the engine does not know, counts as passive.
	 */
	private boolean isPassiveInServer(ComponentInSetInfo info)
	throws InterchangeExceptions {
		String componentType = info.getComponentType();
		if (componentType.equals("Connector")) {
			try {
				return isStatusPassive(m_engine.getConnector(info.getComponentName()).getStatus().getStatus());
			} catch (CxEngineObjectNotFound exception) {
				return true;
			}
		} else if (componentType.equals("Relationship")) {
		    	ReposRelnDefinition relnDef = new ReposRelnDefinition();
		    	relnDef = relnDef.retrieve(m_ps,info.getComponentName());
			return relnDef.isDeActive();
		} else if (componentType.equals("Collaboration")) {
			try {
				return m_engine.getCollaboration(
					info.getComponentName()).isDeActive();
			} catch (CxEngineObjectNotFound exception) {
				return true;
			}
		}
		return true;
	} 
	
	/**
	 * Only the three listed status codes count as passive; any other value is treated as active.
	 */
	private boolean isStatusPassive(int status) {
		switch(status) {
			case 6:
			case 10:
			case 11:
				return true;
		}
		return false;
	}

	/**
	 * Reads the stored version of the component and asks the domain state manager for the member
	 * with that name and version; when no member exists, or the type is not one of the three
	 * checked, the component counts as passive.
	 */
	private boolean isPassiveInMonitor(ComponentInSetInfo info)
	throws InterchangeExceptions {
		DomainStateManager manager = CxContext.domainStateManager;
		DomainMember member = null;
		ReposConnector connector;
		ReposRelnDefinition relDef;
		ReposCollaboration collaboration;
		String cName,version;
		cName=version=null;

		cName = info.getComponentName();
		String componentType = info.getComponentType();
		if (componentType.equals("Connector")) {			
		    connector = new ReposConnector();
		    connector=connector.retrieve(m_ps,cName);
		    version=connector.getEntityVersion().toString();
		    member = manager.getMember(cName, version, DomainMember.CONNECTOR);
		}
		if (componentType.equals("Relationship")) {			
		    relDef = new ReposRelnDefinition();
		    relDef = relDef.retrieve(m_ps,cName);
		    version = relDef.getEntityVersion().toString();
		    member = manager.getMember(cName, version, 7);
		}
		if (componentType.equals("Collaboration")) {			
		    collaboration = new ReposCollaboration();
		    collaboration = collaboration.retrieve(m_ps,cName);
		    version = collaboration.getEntityVersion().toString();
		    member = manager.getMember(cName, version, DomainMember.COLLABORATION);
		}
		if (member != null) {
			return isStatusPassive(member.getMemberStatus().status);
		} else {
			return true;
		}
	} 

	/**
	 * Always throws: the message takes an empty first argument, then the type name, the component
	 * name and the cause's message.
	 */
	private final void genRepositoryException(Exception ex, String componentName, String typeName)
	throws RepositoryException {
		CxVector vector = new CxVector(4);
		vector.add("");
		vector.add(typeName);
		vector.add(componentName);
		vector.add(ex.getMessage());
		throw new RepositoryException(CxContext.msgs.generateMsg(2118, 6, vector));
	}

	/**
	 * Rolls back only when a transaction is still open, which after deployContents means it failed
	 * before commit. A rollback failure is logged, and the session is released and cleared in
	 * every case.
	 */
	private void release() {
		if (m_ps == null)
			return;
		try {
			if (m_ps.inTransaction()) {
				logRollback();				
				m_ps.rollback();
			}
		} catch (PersistentSessionException ex) {
			CxContext.log.logMsg(CxContext.msgs.generateMsg(ERR_SERVER_FAILURE, 6, ex.getExceptionObject().getMsg()));
		} finally {
			m_ps.release();
			m_ps = null;
		}
	}

	private void logRollback() {
		CxContext.log.logMsg(CxContext.msgs.generateMsg(2786, 5));
	}

	/**
	 * Analysis is mandatory in runtime mode and in design mode follows the validate instruction.
	 */
	private boolean shouldAnalyze() {
		return !m_isDesignMode || pi.shouldValidate();
	}

	/**
	 * Expects the dependency summary, when present, as the first entry and consumes it so it is
	 * not deployed. Runtime mode fails without it; with it, the referential integrity analysis is
	 * built from the cache and the packaged artifacts.
	 */
	private void processTableOfContents() throws InterchangeExceptions {
		Collection artifacts = null;
		XmlZipEntry nextEntry = contents.peek();
		if (nextEntry.getType() == TI_REPOS_DEPENDENCY) {
			RepositorySummary summary = (RepositorySummary) nextEntry.getData();
			contents.next();
			artifacts = getArtifactsFromSummary(summary);
		}
		if (artifacts == null && !m_isDesignMode) {
			report.setMissingDependencyGraph();
			throw new ServiceFailedException();
		} else if (artifacts != null) {
			ComponentSet deploymentSet
				= ComponentSet.home.newComponentSet(artifacts);
			ria = ReferentialIntegrityAnalysis.manager.newAnalysis(
						m_reposCache, deploymentSet);
		}
	} 

	/**
	 * release also runs in deployContents; the second call returns at once because the first set
	 * the session to null.
	 */
	public void process() throws InterchangeExceptions {
		try {
			deployContents();
		} finally {
			release();
		}
	}

	/**
	 * All checks that can reject the package run before the transaction starts, so a rejected
	 * package writes nothing.
	 */
	private void deployContents() throws InterchangeExceptions {
		processTableOfContents();
		validateDeploymentIfRequired();
		// When duplicates are to be ignored, duplicates are skipped one by one in deploy instead
		// of failing the package up front.
		if (!pi.shouldIgnoreDuplicateComponents()) {
			failOnActiveOrInUseDuplicates();
			failOnUnexpectedDuplicates();
		}
		XmlZipEntry entry = null, opsEntry = null;
		boolean workDone = false;
		try {
			m_ps.beginWork();
			while (contents.hasNext()) {
				entry = contents.next();
				// object properties are deployed last, after the business objects
				if (entry.getFilename().equals("ObjectProperties.xml")) {
					// Only the last such entry is kept if the package holds several.
					opsEntry = entry;
					continue;
				}
				// Stays false only if every entry was skipped as a duplicate.
				workDone |= deploy(entry);
			}
			if (opsEntry != null)
				workDone |= deploy(entry = opsEntry);
			// Runs before commit, so a missing or orphaned source file rolls back the whole
			// deployment.
			validateCompilableComponents();
			m_ps.commit();
			// The runtime is updated only after the commit, so runtime warnings never undo
			// repository changes.
			if (workDone) {
				logRepositorySuccess();
				updateRuntime();
				logRuntimeSuccess();
				if (m_requiresReboot)
					report.setWarningServerNeedsReboot();
			} else {
				report.setWarningIgnoredAllComponents();
			}
		} catch (SerializationException ex) {
			entry = contents.peek(); // the entry being read
			report.setError(MSG_MALFORMED_DOCUMENT, entry.getComponentType(),
								entry.getComponentName(), entry.getFilename());
			throw new ServiceFailedException();
		} catch (InterchangeExceptions ex) {
			// The report names the last entry taken from the package, or empty strings when none
			// was taken.
			report.setErrorDeploymentFailed(
				ex.getMessage(), entry == null ? "" : entry.getComponentType(),
				entry == null ? "" : entry.getComponentName());
			throw new ServiceFailedException();
		} catch (NoSuchElementException e) {
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage());
		} finally {
			// On any exception thrown before commit, the open transaction is rolled back here.
			release();
		}
	} 
	
	/**
	 * With overwrite off, any duplicate found by the analysis fails the package; each duplicate
	 * gets its own message before the single failure is raised.
	 */
	private void failOnUnexpectedDuplicates() {
		if (pi.shouldOverwriteComponents())
			return;
		if (ria == null)
			return;
		Map duplicates = ria.getDuplicates();
		Collection duplicateValues = duplicates.values();
		ComponentInfo info;
		Iterator iter = duplicateValues.iterator();
		String message;
		while (iter.hasNext()) {
			info = (ComponentInfo) iter.next();
			message = ExecutionReport.getMessage(ERR_DUPLICATE, 6, "",
					info.getComponentType(), info.getComponentName());
			Artifact artifact = new Artifact(info);
			artifact.setErrorCode(ERR_DUPLICATE);
			report.addMessage(artifact, message);
		}
		if (!duplicates.isEmpty()) {
			report.setErrorInvalidContent();
			throw new ServiceFailedException();
		}
	} 

	/**
	 * Checks every duplicate before failing so each active or in-use component is reported, not
	 * only the first.
	 */
	private void failOnActiveOrInUseDuplicates() throws InterchangeExceptions {
		if (ria == null)
			return;
		boolean abort = false;
		Map duplicates = ria.getDuplicates();
		Collection duplicateValues = duplicates.values();
		ComponentInSetInfo info;
		Iterator iter = duplicateValues.iterator();
		while (iter.hasNext()) {
			info = (ComponentInSetInfo) iter.next();
			if (reportIsActive(info) || reportIsInUse(info))
				abort = true;
		}
		if (abort) {
			report.setError(ERR_CAN_NOT_OVERWRITE_ACTIVE_COMPONENTS);
			throw new ServiceFailedException();
		}
	} 
	
	/**
	 * Adds an error artifact with the chosen error code whenever the component is not fully
	 * inactive.
	 */
	private boolean reportIsActive(ComponentInSetInfo info)
			throws InterchangeExceptions {
		int errorCode = getErrorActive(info);
		if (errorCode == ERR_NONE) {
			return false;
		}
		Artifact artifact = new Artifact(info);
		artifact.setErrorCode(errorCode);
		report.addError(artifact);
		return true;
	}

	/**
	 * When analysis is required it must be possible and the full validation runs; otherwise an
	 * available analysis still runs the lighter validation with different arguments.
	 */
	private void validateDeploymentIfRequired() {
		if (shouldAnalyze()) {
			if (ria == null) {
				report.setError(ERR_MISSING_DEPENDENCY_GRAPH);
				throw new ServiceFailedException();
			}
			validateDoNotCreateRelationshipSchema();
			validateDeployment(ria, 6, true);
		} else if (ria != null) {
			validateDeployment(ria, 1, false);
		}
		
	} 
	
	/**
	 * Every relationship the instructions name as not to be created must be in the package; all
	 * missing names are reported before the single failure.
	 */
	private void validateDoNotCreateRelationshipSchema() {
		if (pi.doNotCreateRelationshipsForAll())
			return;
		boolean success = true;
		ComponentSet componentSet = ria.getIncrementSet();
		List relDefNames = pi.doNotCreateRelationshipSchema();
		Iterator iter = relDefNames.iterator();
		Artifact artifact;
		String relDefName, msg;
		while (iter.hasNext()) {
			relDefName = (String) iter.next();
			artifact = new Artifact(relDefName, "Relationship");
			if (componentSet.lookup(artifact) == null) {
				msg = ExecutionReport.getMessage(ERR_RELATIONSHIP_NOT_IN_INPUT_PACKAGE, 6, new String[] { relDefName });
				report.addMessage(artifact, msg);
				success = false;
			}
		}
		if (!success) {
			report.setError(ERR_RELATIONSHIP_MISSING);
			throw new ServiceFailedException();
		}
	} 
	
	private void logRepositorySuccess() {
		CxContext.log.logMsg(CxContext.msgs.generateMsg(2757, 5));
	}

	/**
	 * Applies properties only to business objects deployed in this run, which is why
	 * deployContents defers this entry until after the others; other object types and other
	 * business objects are ignored.
	 */
	private final void insertObjectsProperties(XmlZipEntry entry)
		throws InterchangeExceptions {
		ObjectProperties opsElement = (ObjectProperties) entry.getData();
		if (opsElement.object != null) {
			List boNames = new ArrayList();
			for (Iterator it = m_deployRecords.get(TI_BUSINESS_OBJECT).iterator(); it.hasNext();)
				boNames.add(((ReposBusObjSpecification) it.next()).getEntityName());
			object ops;
			String boName;
			for (Enumeration boPropsElements =
				opsElement.object.elements();
				boPropsElements.hasMoreElements();
				) {
				ops = (object) boPropsElements.nextElement();
				if ("BusinessObject".equals(ops.type.getValue())) {
					boName = ops.name.getValue();
					if (boNames.contains(boName))
						setBusinessObjectProperties(ops, boName);
				}
			}
		}
	} 

	/**
	 * flowTraceLevel is the only supported property; any other name fails the deployment inside
	 * the open transaction, so everything written so far is rolled back.
	 */
	private void setBusinessObjectProperties(object boProps, String boName)
		throws InterchangeExceptions {
		ReposBusObjSpecification boSpec = new ReposBusObjSpecification();
		for (Enumeration propertyElements =
			boProps.property.elements();
			propertyElements.hasMoreElements();
			) {
			property property = (property) propertyElements.nextElement();
			String propertyName = property.name.getValue();
			if ("flowTraceLevel".equals(propertyName)) {
				int flowTraceLevel = property.value.getIntValue();
				boSpec.setReposBusObjFlowTraceLevel(
					m_ps,
					boName,
					flowTraceLevel);
			} else {
				report.setError(ERR_UNSUPPORTED_OBJECT_PROPERTY, propertyName,
							"Business Object Definition", boName);
				throw new ServiceFailedException();
			}
		}
	} 
}
