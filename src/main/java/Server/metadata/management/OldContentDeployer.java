/*
 * Upgrades the repository from a single item of old-format repository content. process runs three
 * steps in order. On a production server it first refuses to go on unless the repository holds
 * only two allowed system components. It then pipes the content through an upgrade tool and logs
 * its output, and finally it reloads the repository cache and checks for missing prerequisites. A
 * clean run ends with a reboot warning that still counts as success. Failures that are already in
 * the report surface as ServiceFailedException, and any other exception becomes an upgrade-failed
 * error at severity 6.
 */
package Server.metadata.management;

import PrineVel.CxContext;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.metadata.client.ProcessingInstructions;
import PrineVel.metadata.model.Artifact;

import Server.RepositoryServices.PipedUpgradeTool;
import Server.RepositoryServices.ReposBusObjSpecification;
import Server.RepositoryServices.RepositoryEntity;
import Server.metadata.components.ComponentInSetInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class upgrades the repository from old repository content 
 */
final class OldContentDeployer extends MetadataManager {
	
	private static final String copyright =
		"(C) Copyright Example Vendor 1997, 2003.";
		
	public OldContentDeployer(DeployContentReader contents,
	                          ProcessingInstructions pi,
							  ExecutionReport report) 
	           		  throws InterchangeExceptions {
		// The base constructor calls the empty initReposCache override below, so the cache stays
		// unloaded until the repository is examined.
		super(contents, pi, report);
	}
	
	/*
	 * Dont init here; the cache is initialized explicitly
	 * where the repository is examined.
	 */
	protected void initReposCache() throws RepositoryException {
	}
	
	public void process() {
		try {
		
			enforceEmptyRepository();
			executeUpgrade();
			enforceCompleteRepository();
			// Severity 1 replaces any earlier message and keeps isSuccess true.
			report.setWarningServerNeedsReboot();
		
		} catch (ServiceFailedException serviceFailed) {
			// Rethrown untouched so the generic upgrade-failed message below does not overwrite
			// the report already written.
			throw serviceFailed; //Already taken care of.
		
		} catch (Exception e) {
			if (isTraceEnabled(6))
				e.printStackTrace();
		
			// Reaching this point means the exception was not yet reported, so its message becomes
			// the upgrade failure text.
			report.setErrorUpgradeFailed(e.getMessage());
		}
	}
	
	private void executeUpgrade() throws Exception {
		// Consumes the first content item, which must carry a byte array.
		byte[] repos = (byte[]) contents.next().getData();
		// Edits the array in place; the returned reference is not needed.
		removeUTF8Signature(repos);
		ByteArrayInputStream bais = new ByteArrayInputStream(repos);
		PipedOutputStream pos = new PipedOutputStream();
		// The input stream is connected to the tool's output stream, so whatever the tool writes
		// is read back below.
		PipedInputStream pis = new PipedInputStream(pos);
		BufferedReader br = new BufferedReader(new InputStreamReader(pis));

		PipedUpgradeTool tool = new PipedUpgradeTool(bais, pos);
		tool.upgrade(pi);
		
		//Log the upgrade tool's output line by line.
		try {
			String s = null;
			// Reading stops only when the tool's side of the pipe is closed.
			while (((s = br.readLine()) != null)) {
				CxContext.log.logMsg(s);
			}    
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage());
		}

		int exitStatus = tool.getExitCode();

		// A non-zero exit produces, for example, "<tool message>; exit code: 2" and stops the
		// upgrade before the completeness check.
		if (exitStatus != 0) {
			String errmsg = tool.getErrMsg() + "; exit code: " + exitStatus;

			report.setErrorUpgradeFailed(errmsg);

			throw new ServiceFailedException();
		}
	}
	
	/*
	 * Replaces a leading UTF-8 byte order mark with spaces.
	 */
	private static byte[] UTF8ID = { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };
	/**
	 * Overwrites the three marker bytes with spaces instead of removing them, so the array length
	 * and offsets stay the same.
	 */
	private void removeUTF8Signature(byte[] repos) {
		if (repos[0] == UTF8ID[0]
				&& repos[1] == UTF8ID[1]
				&& repos[2] == UTF8ID[2]) {
			repos[0] = 0x20;
			repos[1] = 0x20;
			repos[2] = 0x20;
		}
	}
	
	private void enforceEmptyRepository() throws RepositoryException {
		// A design server may be upgraded even when it already holds content.
		if (isDesignServer())
			return;

		logExaminingRepository();
		// Calls the base loader directly, because this class's own override does nothing.
		super.initReposCache();//load the existing repository components
		
		Collection previousRepository = super.m_reposCache.getComponents();
		List nonEmptyListing = new ArrayList();
		
		for (Iterator it = previousRepository.iterator(); it.hasNext(); ) {
			ComponentInSetInfo component = 
				(ComponentInSetInfo) it.next();

			// Unavailable components do not count against an empty repository.
			if (!component.isAvailable())
				continue;
			
			String componentName = component.getComponentName();
			String componentType = component.getComponentType();

			//These two system components are allowed in an otherwise empty repository.
			if (("BusinessObject".equals(componentType) 
					&& ReposBusObjSpecification.BASE_BUSINESS_OBJECT.equals(componentName))
				|| ("Relationship".equals(componentType)
					&& "System Global Defaults".equals(componentName)))
				continue; //Skip over.
			
			// Each remaining component is listed with MSG_FOUND_REPOSITORY_COMPONENT so the client
			// can see what blocks the upgrade.
			Artifact mr = new Artifact(componentName, componentType);
			mr.setErrorCode(MSG_FOUND_REPOSITORY_COMPONENT);
			nonEmptyListing.add(mr);
		}
		
		if (!nonEmptyListing.isEmpty()) {
			// The error is set first, then the component list is appended, and the throw skips the
			// upgrade entirely.
			report.setError(ERR_UPGRADE_REPOSITORY_NOT_EMPTY);
			report.addErrors(nonEmptyListing);
			throw new ServiceFailedException();
		}
	}
	
	private void logExaminingRepository() {
		CxContext.log.logMsg(CxContext.msgs.generateMsg(2795, 5));
	}
	
	private void enforceCompleteRepository() throws RepositoryException {
		// On a production server missing prerequisites are an error (6); on a design server they
		// are only a warning (1).
		int severity = (isProductionServer()) ? 6 : 1; 
		// Reloaded so that the check sees the content the upgrade just wrote.
		super.initReposCache();
		
		Set incompleteComponents = super.m_reposCache.getMissingPrerequisites();
		if (!incompleteComponents.isEmpty()) {
			// One summary artifact comes first, followed by one artifact for each component with
			// missing prerequisites.
			report.addServerMessage(MSG_DEPLOY_MISSING_COMPONENTS, severity);
			for (Iterator it = incompleteComponents.iterator(); it.hasNext();) {
				ComponentInSetInfo component = 
					(ComponentInSetInfo) it.next(); 
				addMissingPrerequisite(component);
			}		
		
			if (isProductionServer()) {
				// On production the upgraded repository is deleted; if the delete fails, that
				// failure is added as a result, and the upgrade is reported as failed either way.
				report.setError(ERR_UPGRADE_MISSING_PREREQUISITES);
				try {
					RepositoryEntity.deleteRepository();
				} catch (RepositoryException e) {
					report.addServerError(ERR_SERVER_FAILURE,
						e.getExceptionObject());
				}
				throw new ServiceFailedException();
			}
		}
	}

	private boolean isProductionServer() { return !isDesignServer(); }
	private boolean isDesignServer() { return EngineGlobals.getEngine().isDesignMode(); }
	
	private void addMissingPrerequisite(ComponentInSetInfo missingPrereq) {
		String componentName = missingPrereq.getComponentName();
		String componentType = missingPrereq.getComponentType();

		Artifact m = new Artifact(componentName, componentType);
		m.setErrorCode(MSG_DEPLOY_MISSING_COMPONENT);

		String dependents = 
			buildComponentString(missingPrereq.getAllDependents().iterator());
		
		String[] replacementValues = new String[] {
			componentType, componentName, dependents };
		// The text is always generated at severity 6 from type, name and the dependents list,
		// whatever severity the summary used.
		String errorMsg = report.getServerMessage(
			m.getErrorCode(),
			6,
			replacementValues);

		report.addMessage(m, errorMsg);
	}
	
	/**
	 * Two dependents, a BusinessObject "A" and a Map "B", give: BusinessObject, "A"; Map, "B". An
	 * empty iterator gives an empty string.
	 */
	private String buildComponentString(Iterator dependents) {
		StringBuffer all = new StringBuffer();
		while (dependents.hasNext()) {
			ComponentInSetInfo missing = (ComponentInSetInfo) dependents.next();
			all.append(missing.getComponentType() + ", " +
				'"' + missing.getComponentName() + '"');
			if (dependents.hasNext())
				all.append("; ");
		}
		
		return all.toString();
	}
	
}
