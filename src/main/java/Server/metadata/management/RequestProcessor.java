/*
 * Handles one deployment request from start to finish. decode reads the header, processing
 * instructions and content from fixed child positions of the request node. createDeploymentService
 * then picks a validator, an old-content deployer or a content deployer, and its process() fills
 * the shared ExecutionReport. dispatch turns every failure into report state and writes the
 * response in its finally block, so a reply is sent even when decoding fails. The reply is a
 * header carrying the report's message key, followed by the serialized report and its artifacts.
 */
package Server.metadata.management;

import PrineVel.CxContext;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.metadata.client.ErrorMessages;
import PrineVel.metadata.client.MMSConstants;
import PrineVel.metadata.client.NodeReader;
import PrineVel.metadata.client.NodeWriter;
import PrineVel.metadata.client.ProcessingInstructions;
import PrineVel.metadata.model.Artifact;

import Server.metadata.Messages;

import com.ibm.btools.entity.RepositoryAPI.deployException;
import com.ibm.btools.entity.RepositoryAPI.deployHeader;
import com.ibm.btools.entity.RepositoryAPI.processingInstruction;
import com.ibm.btools.entity.RepositoryAPI.zipfile;
import com.ibm.btools.orion.SerializationException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This drives the processing of an MMS Request. 
 * It filters unrecoverable server exceptions and writes the resulting report.
 */
public final class RequestProcessor 
	implements ErrorMessages, Messages, MMSConstants {
	
	private static final String copyright =
		"(C) Copyright Example Vendor 1997, 2003.";

	private static final int OUTPUT_BUFLEN = 2048;

	private final NodeReader nodeReader = new NodeReader();
	private final NodeWriter nodeWriter = new NodeWriter();
	private final NodeList nodes;
	private final Node responseBody;

	/**
	 * Stays 0 until decode reads the header, so a request that fails earlier is answered with
	 * packet number 0.
	 */
	private int packetNumber;
	/**
	 * Set only by decode; createDeploymentService must run after it.
	 */
	private ProcessingInstructions pi;
	private final DeployContentReader contentReader;
	private final ExecutionReport report;

	public RequestProcessor(Node request, Node responseBody) {
		this.contentReader = new DeployContentReader();
		this.report = new ExecutionReport();

		this.packetNumber = 0;

		this.nodes = request.getChildNodes();
		this.responseBody = responseBody;
	}

	private void decode() throws Exception {
		deployHeader header = new deployHeader();
		processingInstruction piObject = new processingInstruction();
		zipfile zipFile = new zipfile();

		// Only children 0, 2 and 4 are read, in that fixed order.
		nodeReader.read(nodes.item(0), header);
		nodeReader.read(nodes.item(2), piObject);
		nodeReader.read(nodes.item(4), zipFile);

		packetNumber = header.getPacketNumber();
		pi = new ProcessingInstructions(piObject);
		// The content must be loaded here, before createDeploymentService peeks at it.
		contentReader.feedContents(zipFile);
	}

	/**
	 * dispatch
	 *
	 * This method responds to top level application errors and unexected failures of
	 * any sort.
	 *
	 * Important Note: Smaller errors, 'business exceptions' should be handled
	 * by the individual designated handler for that request's operation.
	 *
	 * So, dont write any code in here that validates your specific request's processing.
	 */
	public final void dispatch() {
		CxContext.log.logMsg(CxContext.msgs.generateMsg(2755, 5));

		try {
			decode();
			createDeploymentService().process();

		} catch (SerializationException e) {
			// Both the serializer's message and its inner exception go into the
			// malformed-definition error.
			report.setError(ERR_MALFORMED_DEFINITION, 
				e.getMessage() + ": " + e.innerException);

		} catch (ServiceFailedException serviceFailed) {
		} //Proceed to finally block.

		catch (InterchangeExceptions deployException) {
			// A checked service failure becomes a server error whose text includes the exception's
			// class and message.
			report.setError(deployException);
		}

		catch (Exception e) {
			// Any other failure is reported the same way and also printed; these catch clauses
			// must stay after the more specific ones above.
			report.setError(e);
			e.printStackTrace();
		}

		finally { safeWriteResponse(report); }
	}
  
	/**
	 * Errors while writing are only printed, so dispatch always returns normally.
	 */
	private void safeWriteResponse(ExecutionReport report) {
		try {
			writeResponse(report); 
		} catch (Exception anotherError) {
			//Nothing you can do here but fail open.
			anotherError.printStackTrace();
		}
	}

	private DeploymentService createDeploymentService() throws InterchangeExceptions {

		// Validation is chosen before the content check, so a validate request with no content
		// still proceeds.
		if (pi.getOperation().equals("validate")) {
			return DeploymentService.home.newDeploymentValidator(
				contentReader, pi, report);
		}

		// Any other operation needs at least one content item, or it fails with
		// ERR_MISSING_DEPLOYMENT_CONTENT.
		if (!contentReader.hasNext()) {
			report.setError(ERR_MISSING_DEPLOYMENT_CONTENT);
			throw new ServiceFailedException();
		}

		// peek inspects the first item without consuming it, so the chosen deployer still reads
		// it.
		if (contentReader.peek().getType() == DeploymentContentTypes.TI_312_REPOS) {      
			//Old repository content is used to upgrade the repository.
			return DeploymentService.home.newOldContentDeployer(
				contentReader, pi, report);
		}

		return DeploymentService.home.newContentDeployer(
				contentReader, pi, report);
	}

	private void writeResponse(ExecutionReport report) {
		try {
			StringWriter buffer = new StringWriter(OUTPUT_BUFLEN);

			deployException reportElement = toXMLExecutionReport(report);
			deployHeader h = new deployHeader(this.packetNumber);
			// On success the header carries ERR_NONE, because the message key is copied straight
			// from the report.
			h.setErrorCode(report.getMessageKey());
			nodeWriter.write(responseBody, h, buffer, true);
			buffer.close();
			// The report element is written through a fresh buffer, with the final flag set to
			// false instead of true.
			buffer = new StringWriter(OUTPUT_BUFLEN);

			nodeWriter.write(responseBody, reportElement, buffer, false);
			buffer.close();

		} catch (IOException e) {
			// Turned into an unchecked exception, which safeWriteResponse catches and prints.
			throw new IllegalStateException();
		}
	}

	private deployException toXMLExecutionReport(ExecutionReport r) {
		deployException xmlReport = new deployException();
		xmlReport.setErrorCode(r.getMessageKey());
		xmlReport.setErrorMessage(r.getErrorMessage());
		// Success is derived from the report's last severity, not from the result artifacts.
		xmlReport.setDeploySucceeded(r.isSuccess());

		List l = r.getResults();
		for (Iterator it = l.iterator(); it.hasNext(); ) {
			Artifact current = (Artifact) it.next();
			xmlReport.addArtifact(current.toXmlArtifact());
		}

		return xmlReport;
	}
}
