/*
 * Abstract base for deployment services. It keeps the content reader, the processing instructions
 * and the shared ExecutionReport, and loads a repository component cache while it is constructed.
 * Subclasses implement process() and report problems through the report; they throw
 * ServiceFailedException once the report already describes the failure. Because initReposCache is
 * called from this constructor, an override runs before the subclass's own constructor body.
 */
package Server.metadata.management;

import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.Tracing.BaseTrace;
import PrineVel.metadata.client.ErrorMessages;
import PrineVel.metadata.client.MMSConstants;
import PrineVel.metadata.client.ProcessingInstructions;
import PrineVel.metadata.model.Artifact;

import Server.metadata.Messages;
import Server.metadata.analysis.ReferentialIntegrityAnalysis;
import Server.metadata.components.ComponentSet;

import com.ibm.btools.entity.CWTypeLibrary.TypeConstants;
import com.ibm.btools.entity.RepositoryAPI.RepositorySummary;
import com.ibm.btools.entity.RepositoryAPI.artifact;
import com.ibm.btools.orion.XmlObjectVector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class manages the deployment of content to the repository 
 */
abstract class MetadataManager 
	extends BaseTrace
	implements DeploymentService,
			   Messages,
			   ErrorMessages,
			   DeploymentContentTypes,
			   MMSConstants,
			   TypeConstants {

	private static final String copyright =
		"(C) Copyright Example Vendor 1997, 2003.";

	protected final DeployContentReader contents;
	protected final ProcessingInstructions pi;
	protected final ExecutionReport report;

	private static final String TRACE_SUBSYSTEM = "METADATA";
	/**
	 * Set by initReposCache; it stays null in a subclass that overrides initReposCache with an
	 * empty body until that subclass calls the base version.
	 */
	protected ComponentSet m_reposCache;

	public MetadataManager(DeployContentReader contents,
	                       ProcessingInstructions pi,
						   ExecutionReport report)
		throws InterchangeExceptions {
		super(TRACE_SUBSYSTEM);

		this.contents = contents;
		this.report = report;
		this.pi = pi;

		// Runs after the fields are assigned, so an override can already use the report and
		// contents.
		initReposCache();
	}

	public abstract void process() throws InterchangeExceptions;

	/**
	 * Wraps each raw repository artifact in the Artifact model, keeping the summary's order and
	 * count.
	 */
	protected Collection getArtifactsFromSummary(RepositorySummary summary) {
		XmlObjectVector artifacts = summary.getArtifacts();
		Collection wrapped = new ArrayList(artifacts.size());
		for (Iterator it = artifacts.iterator(); it.hasNext(); ) {
			artifact a = (artifact) it.next();
			wrapped.add(new Artifact(a));				
		}
		return wrapped;
	}

	/**
	 * validateDeployment
	 *
	 * Validates the deployment described by the ReferentialIntegrityAnalysis
	 * and reports any incomplete components found.
	 *
	 * If there are any incomplete found, list them all in the results and,
	 * when bValidateReferences is set, fail the operation immediately.
	 */
	protected void validateDeployment(
		ReferentialIntegrityAnalysis analysis,
		int severity,
		boolean bValidateReferences) {

		// The check itself is done by ComponentServices; the returned list must hold Artifacts,
		// because addErrors casts each one.
		List results =
			ComponentServices.home.getAccess().validateDeployment(analysis);
		reportIncompleteComponents(results, severity, bValidateReferences);
	}

	/**
	 * reportIncompleteComponents
	 */
	protected void reportIncompleteComponents(List incompleteComponents,
		int severity , boolean bValidateReferences) {

		// An empty list leaves the report completely untouched.
		if (incompleteComponents.isEmpty())
			return;

		// The caller chooses the severity, so a success severity lists the incomplete components
		// while the deployment still counts as successful.
		report.setServerMessage(
			ERR_INCOMPLETE_DEPLOYMENT,
			severity);
		report.addErrors(incompleteComponents);

		// Thrown only after the report is filled, so the dispatcher just writes the report out.
		if (bValidateReferences)
			throw new ServiceFailedException();
	}

	/**
	 * initReposCache
	 *
	 * Loads the repository components into the cache; subclasses may override.
	 */
	protected void initReposCache() throws RepositoryException {
		m_reposCache = ComponentSet.home.newRepositoryComponentSet();
		 
		// At trace level 5 the whole cache is dumped through its toString.
		if (isTraceEnabled(5)) {
			traceRepositoryContents();
		}
	}   
	
	private void traceRepositoryContents() {
		StringBuffer sb  = new StringBuffer();
		sb.append("Repository Contents:\n");
		sb.append(this.m_reposCache.toString());
		trace(sb.toString());
	}
}
