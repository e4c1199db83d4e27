/*
 * Creates and runs the service for one deployment request. The shared home picks one of three
 * implementations: a validator, a deployer of old content or a content deployer. Each is built
 * from the package contents reader, the processing instructions and the execution report. The
 * caller then invokes process to do that request's work.
 */
package Server.metadata.management;

import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.metadata.client.ProcessingInstructions;

/**
 * One deployment request's work: validate, deploy or upgrade.
 */
interface DeploymentService {

	static interface Home {
		public DeploymentService newDeploymentValidator(DeployContentReader contents, ProcessingInstructions pi, ExecutionReport report) throws InterchangeExceptions;
		public DeploymentService newOldContentDeployer(DeployContentReader contents, ProcessingInstructions pi, ExecutionReport report) throws InterchangeExceptions;
		public DeploymentService newContentDeployer(DeployContentReader contents, ProcessingInstructions pi, ExecutionReport report) throws InterchangeExceptions;
	}

	/**
	 * Each call builds a new instance; any InterchangeExceptions from the constructor reach the
	 * caller before process is ever run.
	 */
	public static final Home home = new Home() {
		public DeploymentService newDeploymentValidator(DeployContentReader contents, ProcessingInstructions pi, ExecutionReport report) throws InterchangeExceptions {
			return new DeploymentValidator(contents, pi, report);
		}
		public DeploymentService newOldContentDeployer(DeployContentReader contents, ProcessingInstructions pi, ExecutionReport report) throws InterchangeExceptions {
			return new OldContentDeployer(contents, pi, report);
		}
		public DeploymentService newContentDeployer(DeployContentReader contents, ProcessingInstructions pi, ExecutionReport report) throws InterchangeExceptions {
			return new ContentDeployer(contents, pi, report);
		}
	};

	/**
	 * Does the request's work and reports failures as InterchangeExceptions.
	 */
	void process() throws InterchangeExceptions;
}
