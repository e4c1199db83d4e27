package PrineVel.metadata.client;

import PrineVel.SOAPServices.CxSOAPFault;
import PrineVel.SOAPServices.SOAPRequestDocument;
import PrineVel.SOAPServices.SOAPResponseDocument;
import PrineVel.metadata.MetadataMessageException;
import PrineVel.metadata.MetadataTransportException;

import PrideTia.ICwServerException;
import PrideTia.ITransportSession;

import java.io.IOException;
import java.util.List;

import org.omg.CORBA.SystemException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class to interface the server and make an error analysis of the
 * DOM string returned.
 *
 * @see       PrineVel.SOAPServices
 */
public class SOAPPacketWriter implements ReposAPIConstants {

	private static final String copyright = "(C) Copyright Example Software Co. 1997, 2003.";

	/** Tracing Definitions */	
	protected static final String TRACE_SUBSYSTEM = "PACKET_WRITER";

	ITransportSession m_session;
	
	/**
	 * Constructor
	 * Initialize the transport session with the one passed in
	 * parameter.
	 * @param session   ITransportSession sent by ReposQueryClient
	 */
	public SOAPPacketWriter( ITransportSession session)
	{
		m_session = session;
	}

	/**
	 * Send the content of a SOAPRequest document to
	 * the server and interpret the result.
	 *
	 * @param  req  request SOAP document
	 * @return response SOAP document
	 * @throws MetadataTransportException If an error occurs while
	 * transferring or receiving data from the server.
	 * @throws MetadataMessageException If the response is a SOAP fault.
	 */
	public SOAPResponseDocument write(SOAPRequestDocument req) throws MetadataTransportException, MetadataMessageException {
		SOAPResponseDocument resp = null;
		String respStr = null;

		try {
			// A failure while parsing the response text also lands in these catches and is
			// reported as a transport error.
			respStr = m_session.Isend(req.getDOMString());
			resp = new SOAPResponseDocument(respStr, true);
			trace(5, respStr);
		}// end try
		catch (IOException ioexcp) {
			throw new MetadataTransportException(
				ioexcp.getLocalizedMessage(),
				ErrorMessages.ERR_UNKNOWN_MESSAGE_FAILURE);
		}
		catch (ICwServerException tSExp) {
			throw new MetadataTransportException(tSExp.IerrorMessage, ErrorMessages.ERR_SERVER);
		}
		catch (SystemException sExp) {
			throw new MetadataTransportException(
				sExp.getLocalizedMessage(),
				ErrorMessages.ERR_CORBA);
		}
		catch (Exception excp) {
			throw new MetadataTransportException(excp.getLocalizedMessage(), ErrorMessages.ERR_UNKNOWN_FAILURE);
		}

		// Faults are checked after the try block, so they surface as MetadataMessageException
		// rather than being caught and turned into transport errors.
		if (resp.isErrorResponse())
			handleSoapException(resp.getFaults());

		return resp;
	}

	/**
	 * Handle here the soap exceptions sent by the server
	 * in MetadataMessageException format for error categorization.
	 * @param faults  String faults
	 * @throws MetadataMessageException If a faults can't be handled.
	 */
	private void handleSoapException(List faults) throws MetadataMessageException {
		try {
			// Only the first fault is examined; an empty list throws here and is reported with
			// ERR_UNKNOWN_MESSAGE_FAILURE.
			CxSOAPFault fault = (CxSOAPFault) faults.get(0);
			int errorNumber = fault.getErrorNumber();
			switch (errorNumber) {
				case 36501 :
				case 36503 :
				case 36506 :
				case 36507 :
					throw new MetadataMessageException(fault.getErrorMsg(), ErrorMessages.ERR_MESSAGE_REQUEST_FAILED);
			}
			// This method always throws. Any fault number not listed above maps to
			// ERR_UNKNOWN_MESSAGE_FAILURE.
			throw new MetadataMessageException(fault.getErrorMsg(), ErrorMessages.ERR_UNKNOWN_MESSAGE_FAILURE);
		} catch (MetadataMessageException mExp) {
			throw mExp;
		} catch (Exception eExp) {
			throw new MetadataMessageException(eExp.getLocalizedMessage(), ErrorMessages.ERR_UNKNOWN_MESSAGE_FAILURE);
		}
	}


	/** 
	 * Change the session to point to a new one. Usefull for Exception that force
	 * the client to replace the session
	 */
	public void setSession(ITransportSession newSession) {
		// The new session is used from the next write on.
		m_session = newSession;
	}

	/**
	 * Get the current session.
	 * @return the current session.
	 */
	public ITransportSession getSession() {
		return m_session;
	}

	/**
	 * Trace hook; does nothing by default.
	 *
	 * @param trace_level   The level of the trace message.
	 * @param body          The message to trace.
	 */
	protected void trace(int trace_level, String body) {}

	/**
	 * Traces the value of each node in the list.
	 */
	protected void printNodes(NodeList nl){
		/** Print the list of nodes received */
		String nodeValue = null;
		for(int nNodes = nl.getLength(), i = 0 ; i < nNodes ; i++){
			Node n = nl.item(i);
			nodeValue = n.getNodeValue();
			trace( 5 , "deploy-node-request: "+nodeValue);
		}//end for
	}

} // end class SOAPPacketWriter
