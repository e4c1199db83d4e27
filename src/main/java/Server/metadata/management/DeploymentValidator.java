/*
 * Validates a deployment request. If the package holds entries, the first one must be the
 * repository dependency summary, and its artifacts are checked against the cached repository. If
 * the package is empty, the cached repository alone is checked for completeness. Failures are
 * written to report and signalled with ServiceFailedException.
 */
package Server.metadata.management;

import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.metadata.client.ProcessingInstructions;

import Server.metadata.XmlZipEntry;
import Server.metadata.analysis.ReferentialIntegrityAnalysis;
import Server.metadata.components.ComponentSet;

import com.ibm.btools.entity.RepositoryAPI.RepositorySummary;

import java.util.Collection;
import java.util.List;

final class DeploymentValidator extends MetadataManager {

	private static final String copyright = "(C) Copyright IBM Corporation 1997, 2003.";
    
    public DeploymentValidator(DeployContentReader contentReader, ProcessingInstructions processing, ExecutionReport report) throws InterchangeExceptions {
        super(contentReader, processing, report);
    }

    public void process() throws InterchangeExceptions {
        // Only the first entry is read here.
        if (contents.hasNext()) {
            XmlZipEntry entry = contents.next();
            if (entry.getType() == DeploymentContentTypes.TI_REPOS_DEPENDENCY) {
                RepositorySummary summary = (RepositorySummary) entry.getData();
                Collection incrementArtifacts = getArtifactsFromSummary(summary);
                validateDeployment(incrementArtifacts);
            } else {
                // A first entry of any other type is reported as a missing dependency graph.
                report.setMissingDependencyGraph();
                throw new ServiceFailedException();
            }
        } else { //validate request
            validateRepository();
        }
    }

    private void validateRepository() {
        ComponentServices service = ComponentServices.home.getAccess();
		List components = service.validateRepository(super.m_reposCache);
        // A non-empty list means some component depends on a missing prerequisite, and every
        // artifact is added to the report before the exception is thrown.
        if (!components.isEmpty()) {
            report.setErrorIncompleteRepository();
            report.addErrors(components);
            throw new ServiceFailedException();
        }
        super.report.setErrorNone();
    }

    private void validateDeployment(Collection incrementArtifacts) {
        // The increment is built into its own set, and the analysis pairs it with the cached
        // repository before validation.
        ComponentSet incrementSet = ComponentSet.home.newComponentSet(incrementArtifacts);
        ReferentialIntegrityAnalysis analysis = ReferentialIntegrityAnalysis.manager.newAnalysis(super.m_reposCache, incrementSet);
        validateDeployment(analysis, 6, true);
    }
}
