package PrineVel.metadata.client;

import PrineVel.Base64;
import PrineVel.SOAPServices.SOAPConstants;
import PrineVel.SOAPServices.SOAPDocument;
import PrineVel.SOAPServices.SOAPRequestDocument;
import PrineVel.SOAPServices.SOAPResponseDocument;
import PrineVel.io.CxByteArrayOutputStream;
import PrineVel.io.ZipInput;
import PrineVel.io.ZipOutput;
import PrineVel.metadata.CompileException;
import PrineVel.metadata.DeployException;
import PrineVel.metadata.MetadataMessageException;
import PrineVel.metadata.MetadataTransportException;
import PrineVel.metadata.model.Artifact;

import PrideTia.ITransportSession;

import com.ibm.btools.entity.RepositoryAPI.RepositorySummary;
import com.ibm.btools.entity.RepositoryAPI.deployException;
import com.ibm.btools.entity.RepositoryAPI.deployHeader;
import com.ibm.btools.entity.RepositoryAPI.zipfile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReposQueryClient implements
   ReposAPIConstants,  // repository API defines
   MMSConstants,       // MMS defines
   SOAPConstants,      // SOAP Client defines
   MetadataOperations, // Service operations
   ServerMetadataQueries 
{

	private static final String copyright = "(C) Copyright Example Software Co. 1997, 2003.";

	// *-------------------------------*
   // * Common Stuff
   // *-------------------------------*
   protected boolean m_debug = false;
   protected String m_clientName;
   protected String m_clientVersion;
	protected SOAPPacketWriter m_soapWriter;
	protected WeakReference    m_deployWriterRef;

   // *-------------------------------*
   // * Update Stuff
   // *-------------------------------*
   protected final int OUTPUT_BUFLEN = 1024;
   protected final int INPUT_BUFLEN = 1024;
   public static final int FIRST_PACKET = 0;
   public static final int LAST_PACKET = -1;
   /**
    * This is the size limit checked against the sum of entry byte counts per packet in update, not
    * the size of the encoded request.
    */
   private final static long MAX_PACKETLEN = 25 * 1024 * 1024; // 25MB

	
	// *-------------------------------*
   // * Helper Stuff
   // *-------------------------------*
   protected NodeWriter m_nodeWriter;
   protected NodeReader m_nodeReader;
   

   // *-------------------------------*
   // * Buffers used by update()
   // *-------------------------------*

   protected ZipInput              m_zipInput;
   protected ZipOutput             m_zipOutput;
   protected CxByteArrayOutputStream   m_bos;
   protected CxByteArrayOutputStream   m_sink;

   protected ITransportSession m_session;


   public ReposQueryClient(
      String clientName,
      String version,
      ITransportSession session
   ){
      m_clientName = clientName;
      m_clientVersion = version;
      m_session = session;
      m_soapWriter = new SOAPPacketWriter(session);
      m_nodeWriter = new NodeWriter();
      m_nodeReader = new NodeReader();
      // Starting from a reference to null lets the first deploy find no writer and create one,
      // instead of dereferencing a null field.
      m_deployWriterRef = new WeakReference(null);
      m_bos = new CxByteArrayOutputStream(OUTPUT_BUFLEN);
      m_sink = new CxByteArrayOutputStream();
   }

   /**
    **    Worker function to accept an already constructed
    **    ZipInputStream that represents a fully-built zip file and
    **    to send it to the server through a DeployPacketWriter.
    *
    **    @param nIn ZipInputStream that encapsulates deployment data.
    **    @param procInst processing instructions for the deployment.
    **    @param waitForReply not used.
    **
    **    @throws MetadataTransportException An error occurred on transport
    **      level (as typically seen from HTTP to SOAP).
    **    @throws MetadataMessageException An error occurred while processing
    **      the requested operation on the server. For example: RepositoryException
    **      or general failures on the server which are interpreted on the client
    **      side.
    **    @throws DeployException An error occurred while deploying one or more
    **      components in the deployment package.
    *
    **    @see  PrineVel.SOAPServices
    **/
   public final void deploy(
      ZipInputStream nIn,
      ProcessingInstructions procInst,
      boolean waitForReply
   )
   throws 
      MetadataTransportException, MetadataMessageException, 
      DeployException, IOException
   {
   	// The writer is held only weakly. It is reused while still reachable and rebuilt after it has
   	// been collected.
   	DeployPacketWriter deployWriter = (DeployPacketWriter)m_deployWriterRef.get();
		if(deployWriter == null){
			deployWriter = new DeployPacketWriter(
				m_soapWriter.getSession(),
				m_clientName,
				m_clientVersion,
            m_nodeWriter,
				m_nodeReader
			);
			m_deployWriterRef = new WeakReference(deployWriter);
		}
		
    	// write the package to the server and wait for response
    	deployWriter.write(nIn,procInst);
   }

	
   /**
    **    Delete one or more artifacts from the repository. Artifacts
    **    are specified by name/type pairs.
    *
    **    @param artifacts The list of artifacts to delete
    **           An entry in the list is a Artifact object
    **    @throws MetadataTransportException An error occurred on transport
    **      level (an unexpected network error : broken pipe, java.net.SocketException,
    **      ICwServerException).
    **    @throws MetadataMessageException An error occurred while sending
    **      a wrong message to the server or the server is unable
    **      to process the requested operation. For example: RepositoryException
    *
    **    @see  PrineVel.SOAPServices
    **/
   public final void delete(
      List    artifacts,
      boolean force, 
      boolean deep,
      boolean dropRepos
   )
   throws 
   	MetadataTransportException,
      MetadataMessageException,
      DeployException
   {
		SOAPRequestDocument req =
			new SOAPRequestDocument("delete", "delete", null, "", "");
		SOAPResponseDocument resp = null;

		// build the artifact tree (single- or muliple-artifacts)
		Node root = req.getBodyNode();
		// Each flag becomes a child element only when true; a false flag is sent by leaving the
		// element out.
		if (force) m_nodeWriter.createElement(root, "force", "true");
		if (dropRepos) m_nodeWriter.createElement(root, "dropRepos", "true");
		if (deep) m_nodeWriter.createElement(root, "deep", "true");

		// build a list of artifacts for which delete service is requested
		if (null != artifacts) {
			Iterator iartifacts = artifacts.iterator();
			while (iartifacts.hasNext()) {
				Artifact artifact = (Artifact) iartifacts.next();
				Element artifactNode =
					m_nodeWriter.createElement(root, "artifact");
				artifactNode.setAttribute("name", artifact.getName());
				artifactNode.setAttribute("type", artifact.getType());
				artifactNode.setAttribute("version", artifact.getVersion());
				artifactNode.setAttribute("subtype", artifact.getSubType());
			}  // end for each artifact node
		}

		// send the packet and wait for response
		// will throw SOAP/Server exceptions if server error or timeout
		resp = m_soapWriter.write(req);

		//handle errors
		Node root_resp = resp.getBodyNode(); // <deploy-response> node		
		if (hasErrors(root_resp)) {
			List deploymentErrors = getErrors(root_resp);
			String errorMessage = null;
			// The exception message depends only on dropRepos; the server's per-artifact errors
			// travel in deploymentErrors.
			if(dropRepos)
				errorMessage = "The Repository Tables were not cleared";
			else
				errorMessage = "One or more components could not be deleted";
							
			throw new DeployException(errorMessage, 1, false, deploymentErrors);
		}

   }

   /**
    * Performs a query on a set of strings representing the name and type of
    * the desired resource. The call to this method blocks until a response is received
    * from the server.
    *
    * @param name A character string that represents the name of
    *    the component in the repository. Wildcards are legal in
    *    the string.
    * @param type A character representation of the integer constant
    *    that describes this type of component. Wildcards are legal.
    * @return A valid list of Artifact instances that are the result
    *    of the requested query. Note that if no match occured, the returned
    *    list is empty by default.
    *
    * @throws MetadataTransportException An error occurred while accessing system
    *    on server as per SOAPResponseDocument.
    * @throws MetadataMessageException An error occured on the Server-side
    *   during processing.
    * @throws DeployException The server experienced an error during the fullfulment
    *   of the request.
    */
   public final List query(
      String nameWildCard, 
      String typeWildCard
   ) 
   throws 
   	MetadataTransportException,
		MetadataMessageException,
		DeployException
	{
      SOAPRequestDocument request =
         new SOAPRequestDocument(
            "ReposQuery", "query", null, m_clientName, m_clientVersion
         );

      // obtain the body node for embedding the message's artifact based content
      Node body = request.getBodyNode();
      // build the request query tree and in doing so we're guaranteed
      // it's valid.
      buildQueryRequest(body, nameWildCard, typeWildCard);
      // construct the query response document
      SOAPResponseDocument response = m_soapWriter.write(request);
      Node nResponse = response.getBodyNode();
      // The result is wrapped unmodifiable, so callers cannot add to or remove from it.
      List certifiedResult = Collections.unmodifiableList(
         ReposQueryNodeTranslator.nodes2artifacts(
            nResponse.getChildNodes(),
            "artifact"
         )
      );

      return certifiedResult;
   }


   /**
    * Call the method reset on both buffer for the current deployment operation
    */
   private void reset(){
   	m_bos.reset();
   	m_sink.reset();
   }
   
   /**
    * Updates the repository with the content of a jar file. The call to this method blocks
    * until a response is received from the server.
    *
    * @param input A Jar file containing the artifact to update.
    *
    * @throws MetadataTransportException An error occurred while accessing system
    *    on server as per SOAPResponseDocument. It may be network problems or server error.
    * @throws MetadataMessageException An error occured on the Server-side
    *   during processing.
    * @throws DeployException The server experienced an error during the fullfulment
    *   of the request. For example: RepositoryException.
    */
   public final void update(JarInputStream input) 
   	throws 
   		MetadataTransportException,
			MetadataMessageException,
			DeployException {  	
   		
   		int byteCount = 0;
   		int packet=0;
   		int dataLengthRead = 0;
		ZipEntry entry = null;
		
		try {
			   // unzip the entries and write to data to the server
			   // note that the first packet has the header information
			   // and the last packet is indicated with packet_id=-1
			    
				reset();
				m_zipOutput = new ZipOutput(new ZipOutputStream(m_bos));
				m_zipInput = new ZipInput(input);
				
				while (m_zipInput.hasNext()) {
					entry = m_zipInput.next();
					// entry is now accepted and available for usage.
					String currentEntryPath = entry.getName();
					long currentEntryLen = entry.getSize();
					trace(2, "zip entry: "+currentEntryPath+", size = "+currentEntryLen);
					// write the entry to the bytearray output stream
					int written = m_zipInput.read(m_sink);
					// Before an entry is added, the running total is checked against the limit. If
					// this entry would push it past 25 * 1024 * 1024 = 26214400 bytes, the archive
					// built so far is sent first. For example, with three 10MB entries, packet 0
					// carries the first two (20MB) and the third goes out as the last packet.
					if (byteCount + written > MAX_PACKETLEN) {
						// send a packet to the server and wait for reply 
						m_zipOutput.close();
						// Packet ids count up from FIRST_PACKET (0) for intermediate chunks; the
						// final chunk always carries LAST_PACKET (-1) instead of a number.
						sendChunk(packet++);
						
						//reinit buffer and zip output
						m_bos.reset();
						// This starts a fresh archive in the emptied buffer, so each packet is a
						// self-contained zip file.
						m_zipOutput = new ZipOutput(new ZipOutputStream(m_bos));
						byteCount = 0;
												
					}				
					// write entry in zip buffer and read more data to send
					m_zipOutput.writeEntry(entry, m_sink.getByteArray(), written);
		
					//clear temp output buffer
					byteCount += written;
					// m_sink holds a single entry at a time and must be emptied before the next
					// read appends to it.
					m_sink.reset();
				}
		
				// last packet can have a normal length
				if (byteCount > 0) {
					trace(4, "sending the last chunk: "+byteCount+" bytes");
					// this is the last packet (byteCount > 0)
					m_zipOutput.close();
					sendChunk(LAST_PACKET);
					
				}
				// close the remaining zip buffers, if any.
				try {
					// m_zipOutput may already have been closed for the last chunk. IOExceptions
					// from these closes are swallowed so an update that was already sent is not
					// reported as failed.
					m_zipOutput.close();
					m_zipInput.close();
				}
				catch (IOException ignore) {}
		
			} 
		catch (IOException ioexcp) {
			throw new MetadataMessageException(ioexcp.getMessage(), ErrorMessages.ERR_UNKNOWN_MESSAGE_FAILURE);
		}
   }// end update
   
   
	/**
	 * Method used in update to send a chunk of data (at most 25MB of entries)
	 * @param packet 	The packet to send (int)
	 * @throws MetadataTransportException
	 * @throws MetadataMessageException
	 * @throws DeployException
	 */
	private final void sendChunk(int packet) 
		throws 
			MetadataMessageException, 
			MetadataTransportException, 
			DeployException 
	{
		// m_bos holds everything written since its last reset, which is the archive for this
		// packet only.
		byte[] b = m_bos.toByteArray();
		
		trace(4, "sending chunk-"+packet+": "+b.length+" bytes");
       // encode it in Base64 and ship the goods
       String encodedData_packet = Base64.encode(b, true);
       // send the packet to the server and wait for step confirmation
       // from the server prior to going to the next chunk sending operation
       SOAPRequestDocument contentRequest =
          buildUpdateRequest(encodedData_packet, packet);

       SOAPResponseDocument contentWriterResponse = m_soapWriter.write(contentRequest);
       Node root = contentWriterResponse.getBodyNode(); // <deploy-response> node

		handleUpdateReply(root, packet);
   }



   /**
    * Builds the SOAP <update> header for a given packet number in the sequence.
    */
   private final SOAPRequestDocument buildUpdateRequest(String encodedData_packet, int packetId)
      throws MetadataMessageException
   {
      SOAPRequestDocument request = null;
      try {
         request = new SOAPRequestDocument("ReposQuery",
            "update",
            null,
            m_clientName,
            m_clientVersion);

         // build a header with the required packet id -- yes, this is done as-needed
         deployHeader dh = new deployHeader(packetId);
         zipfile zip = new zipfile(encodedData_packet);

         StringWriter sw = new StringWriter(256);
         // The capacity leaves 512 characters of headroom over the encoded data, so the writer
         // normally does not need to grow.
         StringWriter sw2 = new StringWriter(encodedData_packet.length() + 256 + 256);

         m_nodeWriter.write(request.getBodyNode(), dh, sw, true);
         m_nodeWriter.write(request.getBodyNode(), zip, sw2, false);
      }
      catch (Exception e) {
         throw new MetadataMessageException(e.getMessage(), ErrorMessages.ERR_UNKNOWN_MESSAGE_FAILURE);
      }

      return request;
   }

   /**
    * Upon completion of an update request, an exception is usually bypassed so long
    * as the last packet was meaningful in its creation.
    *
    * @return List A list of the artifact problems briefly discription problem.
    */
   private final List handleUpdateReply(Node response, int packetId)
      throws MetadataMessageException, DeployException
   {
      try {
         NodeList responseList = response.getChildNodes();
         printNodes(responseList);
		deployHeader dh = new deployHeader();
         // The reply layout is positional: the deploy header is child 0 and, on error, the deploy
         // exception is child 2.
         m_nodeReader.read(responseList.item(0), dh);
         if (dh.getErrorCode() != ErrorMessages.ERR_NONE) {
            deployException de = new deployException();
            m_nodeReader.read(responseList.item(2), de);
            DeployException dde = new DeployException(de);
            // Errors are thrown only for the last packet. For earlier packets the artifact list is
            // returned, and sendChunk does not use the return value.
            if (packetId == LAST_PACKET) throw dde;
            else return dde.getArtifacts();
         }
      }
      catch (DeployException e) {
         throw e;
      }
      catch (Exception e) {
         throw new MetadataMessageException(
            "update reply failed: " + e.getMessage(),
            ErrorMessages.ERR_UNKNOWN_MESSAGE_FAILURE
         );
      }

      return Collections.EMPTY_LIST;
   }
	
	/**
	 * Compile method used by compiler
	 * @param artifacts    	The artifact List
	 * @param ignoreWarningsFromCompiler Whether the compiler warnings will be reported as errors
	 * @throws MetadataTransportException   Network errors
	 * @throws MetadataMessageException     Server errors
	 * @throws DeployException MMS errors
	 */
	public final void compile(
		List    artifacts, boolean ignoreWarningsFromCompiler)
				throws MetadataTransportException, MetadataMessageException, DeployException {
		SOAPRequestDocument req = new SOAPRequestDocument("compile", "compile", null, "", "");
		SOAPResponseDocument resp = null;

		// build the artifact tree (single- or muliple-artifacts)
		Node root = req.getBodyNode();
		if (ignoreWarningsFromCompiler) m_nodeWriter.createElement(root, "ignorewarnings", "true");

		// build a list of artifacts for which compile service is requested
		Iterator iartifacts = artifacts.iterator();
		while (iartifacts.hasNext()) {
			Artifact artifact = (Artifact)iartifacts.next();
			Element artifactNode = m_nodeWriter.createElement(root, "artifact");
			artifactNode.setAttribute("name", artifact.getName());
			artifactNode.setAttribute("type", artifact.getType());
		}
		
		// send the packet and wait for response
		// will throw SOAP/Server exceptions if server error or timeout
		resp  = m_soapWriter.write(req);

		//handle errors
		Node root_resp = resp.getBodyNode(); // <deploy-response> node
		if (hasErrors(root_resp)) {
			List compileErrors = getCompileErrors(root_resp);
			throw new DeployException("One or more components could not be compiled",
									   1, false, compileErrors);		
		}	
	}
	
	// collects the compile errors reported for each artifact
	private List getCompileErrors(Node root) {
		Element docElement = (Element) root.getParentNode();
		NodeList nl = docElement.getElementsByTagName("error");
    	String artifactName = null;
    	String artifactType = null;
    	String errorCode = null;
    	String errorMessage = null;
    	Artifact artifact = null;
    	List problems = null;
    	boolean duplicate = false;
    	
    	List<Artifact> artifacts = new ArrayList<Artifact>();
			
		for (int i = 0; i < nl.getLength(); ++i) {       	
        	Node n = nl.item(i);
        	if (n.getNodeType() == Node.ELEMENT_NODE) {
        		NodeList nl2 = n.getChildNodes();
            	  	if (nl2 != null) {
            	  		// The child at index 1 of each error element is taken as the artifact node
            	  		// carrying the name, type and errorcode attributes.
            	  		Node n2 = nl2.item(1);
					NamedNodeMap namedNodeMap = n2.getAttributes();
					if (namedNodeMap != null) {
						artifactName = namedNodeMap.getNamedItem("name").getNodeValue();
						artifactType = namedNodeMap.getNamedItem("type").getNodeValue();
						errorCode = namedNodeMap.getNamedItem("errorcode").getNodeValue();
					}
					artifact = new Artifact(artifactName, artifactType);
					artifact.setErrorCode(Integer.parseInt(errorCode));				
					
					NodeList childNodes = n2.getChildNodes();
					problems = new ArrayList();
					if(childNodes != null) {
						String artifactDescription = null;
						for(int j=0; j < childNodes.getLength(); j++){
							Node n3 = childNodes.item(j);
							NamedNodeMap nnm = n3.getAttributes();
							
							if (nnm != null){
								errorMessage = nnm.getNamedItem("errormessage").getNodeValue();
								// Only a message equal to the one just before it is dropped, so
								// messages A, A, B, A give problems A, B, A.
								duplicate = j > 0 && errorMessage.equals(artifactDescription);
								if (errorMessage != null) artifactDescription = errorMessage;
							}
							if (errorMessage != null && !duplicate) problems.add(new CompileException(errorMessage,0,true));
							errorMessage = null;
						}
						artifact.setCompileProblems(problems);
					}  		
            		}
        		}
        		artifacts.add(artifact);
        	}
        	
       	return artifacts;
	}

   /**
    **    Export the given artifacts from the MMS repository.
    *
    **    @param artifacts The list of artifacts to export
    **    @param needFlattening Whether the "deep" property is set
    **    @param mapOpt not used
    **    @return A JarInputStream over the exported content, or null
    **      if the response holds no content and no errors.
    *
    **    @throws MetadataTransportException An error occurred on transport
    **      level (as typically seen from HTTP to SOAP).
    **    @throws MetadataMessageException An error occurred while processing
    **      the requested operation on the server. For example: RepositoryException
    **      or general failures on the server which are interpreted on the client
    **      side.
    **    @throws DeployException The server reported errors for one or more
    **      of the requested artifacts.
    *
    **    @see  PrineVel.SOAPServices
    **/

   public JarInputStream export(List artifacts, boolean needFlattening, boolean mapOpt) 
   		throws 
   			MetadataTransportException, 
   			MetadataMessageException,
			java.io.IOException,
			DeployException
   {
		// build the export request
		SOAPRequestDocument req = new SOAPRequestDocument("export", "export", null, "", "");
		SOAPResponseDocument resp = null;
		JarInputStream jarInput = null;
		
		Node root = req.getBodyNode();
		// Set the "deep" property
		if (needFlattening){	
			m_nodeWriter.createElement(root, "deep", "true");
		}
				
		// build a list of artifacts for which export service is requested (if any)
		Iterator iartifacts = artifacts.iterator();
		while(iartifacts.hasNext()){
			Artifact artifact = (Artifact)iartifacts.next();
			Element artifactNode = m_nodeWriter.createElement(root, "artifact");
			artifactNode.setAttribute("name", artifact.getName());
			artifactNode.setAttribute("type", artifact.getType());
			artifactNode.setAttribute("version", artifact.getVersion());
		}
				
		//Send the request
		resp = m_soapWriter.write(req);
	
		//Get the response
		Node nResponse = resp.getBodyNode();
		NodeList responseList = nResponse.getChildNodes();
	
		//Catch the estream and transform to jar input stream
		if(responseList.getLength() > 0){		
			// Content is the Base64 text of the body's first child. Errors are examined only when
			// the body is empty, so a body with content is never checked for error elements.
			byte[] content = Base64.decode(
            	responseList.item(0).getNodeValue(),
                true
            );
			jarInput = new JarInputStream(new ByteArrayInputStream(content));
		}
		else if (hasErrors(nResponse)) {
			List deploymentErrors = getErrors(nResponse);
			throw new DeployException("Export Failed !", 1, false, deploymentErrors);
		}
				
		//Return 
		return jarInput;
	}
	
	/**
    * Gets the repository server mode. The call to this method blocks until
    * a response is received from the server.
    * @return  A server mode represstation.
    *
    * @throws MetadataTransportException An error occurred while accessing system
    *    on server as per SOAPResponseDocument.
    * @throws MetadataMessageException An error occured on the Server-side
    *   during processing.
    */
   public final String getServerMode() throws MetadataTransportException, MetadataMessageException
	{
      SOAPRequestDocument req = new SOAPRequestDocument(
      	"ServerMode", "getServerMode", null, m_clientName, m_clientVersion
      );
		// embed body content
		SOAPResponseDocument resp = m_soapWriter.write(req);
		Node root = resp.getBodyNode();
		NodeList nl = root.getChildNodes();
		// The mode is the value of the body's first child node.
		String serverMode =  nl.item(0).getNodeValue();

		return serverMode;
	}

	/**
	  * Gets the Server Locale. The call to this method blocks until
	  * a response is received from the server.
	  * @return  A String contain the locale value.
	  *
	  * @throws MetadataTransportException An error occurred while accessing system
	  *    on server as per SOAPResponseDocument.
	  * @throws MetadataMessageException An error occured on the Server-side
	  *   during processing.
	  */
	public final String getServerLocale() throws MetadataTransportException, MetadataMessageException {

		SOAPRequestDocument req = new SOAPRequestDocument(
			"ServerLocale", "getServerLocale", null,
			m_clientName, m_clientVersion
		);
		//		Embed body content

		SOAPResponseDocument resp = m_soapWriter.write(req);
		Node root = resp.getBodyNode();
		NodeList nl = root.getChildNodes();
		// The locale is the value of the body's first child node.
		String serverLocale =  nl.item(0).getNodeValue();

		return serverLocale;
	}

   /**
    * Obtains a summary of the repository.
    *
		* @return 	A RepositorySummary containing the results of the query.
    * @throws IOException If the packet is not correctly built.
    * @throws DeployException indicating the the response for the summary query was in error.
    * @throws MetadataTransportException
    * @throws MetadataMessageException If the response can not be read into the summary.
    */
	public RepositorySummary summary() throws IOException, DeployException, MetadataTransportException, MetadataMessageException{
		RepositorySummary summary = null;
		// create the message to send
      SOAPRequestDocument req =
         new SOAPRequestDocument("ReposQuery", "summary", null,
            m_clientName, m_clientVersion);

		// construct the query request document
      Node root = req.getBodyNode();
      // insert the all-inclusive attributes
      buildQueryRequest(root, "*n", "*t");
		//send the query
		SOAPDocument spd = m_soapWriter.write(req);
		// create the result structure
		summary = new RepositorySummary();
		// fill the summary with the results
		try{
			// The summary is read from the body's first child; any failure reading it is reported
			// as a message failure.
			m_nodeReader.read(spd.getBodyNode().getFirstChild(), summary);
		}
		// dump bad exceptions
		catch (Exception ex) {
			throw new MetadataMessageException(ex.getMessage(), ErrorMessages.ERR_UNKNOWN_MESSAGE_FAILURE);
		} 
		
		return summary;
	}


   /**
    * Change the session to point to a new one. Usefull for Exception that force
    * the client to replace the session
    */
   public void setSession(ITransportSession newSession)
   {
      m_soapWriter.setSession(newSession);
      // The cached deploy writer, if still alive, is switched as well; a writer built later takes
      // the session from m_soapWriter.
      DeployPacketWriter deployWriter = (DeployPacketWriter)m_deployWriterRef.get();
			if(deployWriter != null){
				deployWriter.setSession(newSession);
			}
   }


   /**
    * adjust the debug flag of the client
    */
   public void setDebug(boolean val) {
      m_debug = val;
   }

   /**
    **    Worker function to build a representation of an XML query
    *
    **    @param artifact the node under which the query artifact is created.
    **    @param nameWildCard the name of the artifact to search for (String) 
    **    @param typeWildCard the type of the artifact to search for (String)
    **/

   private final void buildQueryRequest(
   	Node artifact, String nameWildCard, String typeWildCard) 
	{
      Element res = m_nodeWriter.createElement(artifact, "artifact");
      m_nodeWriter.setAttribute(res, "name", nameWildCard);
      m_nodeWriter.setAttribute(res, "type", typeWildCard);
   }


   // *-------------------------------*
   // * Tests whether the response
   // * document holds any <error> element.
   // *-------------------------------*
   private boolean hasErrors(Node root) {
   	// The search starts at the body's parent and covers all descendants, so an error element
   	// anywhere beneath it counts, not only direct children of the body.
   	Element docElement = (Element) root.getParentNode();
   	NodeList nl = docElement.getElementsByTagName("error");
   	if (nl.getLength() > 0) return true;
   	else return false;
	}

   
   // *-------------------------------*
   // * Builds an Artifact for each
   // * <error> element of the response.
   // *-------------------------------*
   private List getErrors(Node root) {
   	Element docElement = (Element) root.getParentNode();
   	NodeList nl = docElement.getElementsByTagName("error");
   	String artifactName = null;
    	String artifactType = null;
    	String artifactVersion = null;
    	String artifactDescription = null;
    	String errorCode = null;
    	List errors = new ArrayList();

        // Each error element must contain artifact, code and description elements. The artifact
        // needs name, type and version attributes, and the code must parse as an integer; only the
        // first match of each is used.
        for (int i = 0; i < nl.getLength(); ++i) {
        	Element errorNode = (Element) nl.item(i);
        	
        	//Get the artifact name
        	NodeList nodeList = errorNode.getElementsByTagName("artifact");
			Element child = (Element) nodeList.item(0);
			NamedNodeMap namedNodeMap = child.getAttributes();
			artifactName = namedNodeMap.getNamedItem("name").getNodeValue();
			artifactType = namedNodeMap.getNamedItem("type").getNodeValue();
			artifactVersion = namedNodeMap.getNamedItem("version").getNodeValue();
        	
        	//Get the error code
        	nodeList = errorNode.getElementsByTagName("code");
			child = (Element) nodeList.item(0);
			errorCode = child.getChildNodes().item(0).getNodeValue();
			
			//Get the error description
        	nodeList = errorNode.getElementsByTagName("description");
			child = (Element) nodeList.item(0);
			artifactDescription = child.getChildNodes().item(0).getNodeValue();
			
	   	// This line prints to standard output regardless of m_debug.
	   	System.out.println("Error occurred " +
							 " name = " + artifactName + 
							 ", type = " + artifactType +
							 ", version =" + artifactVersion +
							 ", code =" + errorCode +
							 ", desc =" + artifactDescription); 
			Artifact artifact = new Artifact(
									artifactName, 
									artifactType,
									artifactVersion,
									"",
									Integer.parseInt(errorCode),
									artifactDescription);
			errors.add(artifact);
        }
        return errors;
	}


	protected void trace(int level, String msg)
	{
		// The level argument is ignored; any message is printed when debugging is on.
		if (m_debug) System.out.println(msg);
	}

	protected void printNodes(NodeList responseList) {
		String nodeValue = null;
		for(int nNodes = responseList.getLength(), i = 0; i < nNodes; ++i) {
			 Node child = responseList.item(i);
			 nodeValue = child.getNodeValue();
		 	 trace(5, "deploy-node-request: "+nodeValue);
		}
	}

} // end class ReposQueryClient
