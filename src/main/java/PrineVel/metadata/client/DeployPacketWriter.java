/*
 * Turns a repository package zip into a deploy request: each entry is copied through m_sink into a
 * fresh DEFLATED zip built in m_bos, skipping two META-INF names, then the rebuilt bytes are
 * Base64-encoded and sent as one SOAP deploy request whose reply is checked. write calls reset
 * first, then sendChunk, which chains buildDeployRequest, the inherited transport write and
 * handleDeployReply. Buffers and flags are instance state reused across calls, so one writer
 * cannot serve two writes at once.
 */
package PrineVel.metadata.client;

import PrineVel.Base64;
import PrineVel.SOAPServices.SOAPConstants;
import PrineVel.SOAPServices.SOAPRequestDocument;
import PrineVel.io.CxByteArrayOutputStream;
import PrineVel.io.ZipInput;
import PrineVel.io.ZipOutput;
import PrineVel.metadata.DeployException;
import PrineVel.metadata.MetadataMessageException;
import PrineVel.metadata.MetadataTransportException;

import PrideTia.ITransportSession;

import com.ibm.btools.entity.RepositoryAPI.deployException;
import com.ibm.btools.entity.RepositoryAPI.deployHeader;
import com.ibm.btools.entity.RepositoryAPI.processingInstruction;
import com.ibm.btools.entity.RepositoryAPI.zipfile;
import com.ibm.btools.orion.SerializationException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * repos zipfile writer that wraps streams for zip and base64 data and writes
 * the deploy request
 */
public class DeployPacketWriter extends SOAPPacketWriter implements SOAPConstants {
    private static final String copyright = "(C) Copyright Example Org 1997, 2003.";

    public static final int FIRST_PACKET = 0;
    public static final int LAST_PACKET = -1;

    private static final int OUTPUT_BUFLEN = 1024;
    /**
     * 0x280000000 is 10,737,418,240 bytes, i.e. 10 GiB, the cap on the summed uncompressed size of
     * the copied entries.
     */
    private static final long MAX_PACKETLEN = 0x0000000280000000L; // 10G
    /**
     * Matched by exact name only, so e.g. META-INF/other.xml is still copied.
     */
    private static final String[] m_ignoredEntries = { "META-INF/", "META-INF/MANIFEST.MF" };

    private static final String TRACE_SUBSYSTEM = "DEPLOY_PACKET_WRITER";


    /**
     * m_bos collects the rebuilt zip that is sent; m_sink holds the bytes of one entry at a time
     * and is emptied after each copy.
     */
    protected CxByteArrayOutputStream m_bos;
    protected CxByteArrayOutputStream m_sink;
    protected NodeWriter m_nodeWriter;
    protected NodeReader m_nodeReader;
    protected String m_clientName;
    protected String m_clientVersion;


    public DeployPacketWriter(ITransportSession transport,
                               String clientName,
                               String clientVersion,
                               NodeWriter nodeWriter,
                               NodeReader nodeReader) {
        super(transport);
        m_clientName = clientName;
        m_clientVersion = clientVersion;
        m_nodeWriter = nodeWriter;
        m_nodeReader = nodeReader;

        m_bos = new CxByteArrayOutputStream(OUTPUT_BUFLEN);
        m_sink = new CxByteArrayOutputStream();
    }


    protected boolean m_containsDependencies = false;
    protected boolean m_isUpgrade = false;


    /**
     * Called at the start of write so buffers and flags from a previous package do not carry into
     * the next request.
     */
    public void reset() {
        m_containsDependencies = false;
        m_isUpgrade = false;

        m_bos.reset();
        m_sink.reset();
    }


    private final boolean ignoreEntry(String entryName) {
        for (int i = 0; i < m_ignoredEntries.length; ++i) {
            if (m_ignoredEntries[i].equals(entryName)) {
                return true;
            }
        }

        return false;
    }



    public void write(ZipInputStream zis, ProcessingInstructions instrs) throws MetadataTransportException,
            MetadataMessageException,
            DeployException,
            IOException {

        long chunkLen = 0;

        int chunkCount = FIRST_PACKET;

        reset();

        ZipOutput zo = new ZipOutput(new ZipOutputStream(m_bos));

        int bytesRead;
        ZipInput zi = new ZipInput(zis);

        while (zi.hasNext()) {
            ZipEntry ze = zi.next();
            String entryName = ze.getName();

            trace(2, "zip entry: "+entryName+", size= "+ze.getSize());

            if (ignoreEntry(entryName)) {
                trace(2, "ignored: "+entryName);
                continue;
            }

            // The entry is copied into m_sink and its uncompressed byte count checked before
            // joining the running total; e.g. with 10 GiB minus 10 bytes already copied, a 20-byte
            // entry throws ERR_DATA_TOO_LARGE.
            bytesRead = zi.read(m_sink);
            if (chunkLen + bytesRead > MAX_PACKETLEN) {
                throw new MetadataMessageException("The repository is too large.  Please send the repository in smaller chunks.", ErrorMessages.ERR_DATA_TOO_LARGE);
            }

            chunkLen += bytesRead;

            zo.writeEntry(ze, m_sink.getByteArray(), bytesRead);
            // m_sink is emptied so the next entry starts at offset 0, as writeEntry reads from the
            // start of its array.
            m_sink.reset();
            ze = null;
        }

        try {
            // Closing the output zip writes its central directory into m_bos, which must happen
            // before sendChunk reads the buffer; a ZipException here is swallowed.
            zo.close();
        } catch (ZipException ze) { /* ignore */ }

        try {
            zi.close();
        } catch (ZipException ze) { /* ignore */ }

        // be sure to send last packet
        if ((chunkLen > 0) || (chunkCount == FIRST_PACKET)) {
            // chunkCount is never advanced from FIRST_PACKET, so the condition above holds on
            // every call, even for an input with no entries, and one LAST_PACKET request carries
            // the whole package.
            trace(4, "sending last chunk: "+chunkLen+" bytes");
            sendChunk(instrs, LAST_PACKET);
        }
    }


    private final void sendChunk(ProcessingInstructions instrs, int chunkCount) throws MetadataMessageException,
                                                                        MetadataTransportException,
                                                                        DeployException {
    byte[] rawData = m_bos.toByteArray();
    trace(4, "sending chunk-"+chunkCount+": "+rawData.length+" bytes");
    String encoded = Base64.encode(rawData, true);
    SOAPRequestDocument doc =  buildDeployRequest(instrs, encoded, chunkCount);
    handleDeployReply(super.write(doc).getBodyNode(), chunkCount);
    }


    private final SOAPRequestDocument buildDeployRequest(ProcessingInstructions instrs, String encodedData, int chunkCount) throws MetadataMessageException {
        SOAPRequestDocument doc;
        deployHeader dh;
        processingInstruction procInstrs;
        zipfile zf;
        StringWriter procWriter;
        StringWriter headerWriter;
        StringWriter zipWriter;

        try {
            doc = new SOAPRequestDocument("ReposQuery", "deploy", null, m_clientName, m_clientVersion);
            dh = new deployHeader(chunkCount);
            procInstrs = instrs.toXmlProcessingInstruction();
            zf = new zipfile(encodedData);
            headerWriter= new StringWriter(256);
            procWriter= new StringWriter(512);
            zipWriter = new StringWriter(encodedData.length()+512);

            // The deploy header carrying the chunk number, the processing instructions and the
            // encoded zip are written into the same body node in this order.
            m_nodeWriter.write(doc.getBodyNode(), dh, headerWriter, true);
            m_nodeWriter.write(doc.getBodyNode(), procInstrs, procWriter, true);
            m_nodeWriter.write(doc.getBodyNode(), zf, zipWriter, false);
        } catch (Exception e) {
            // Any failure while building, including one from the instructions or the node writer,
            // is reported as ERR_UNKNOWN_MESSAGE_FAILURE with the original message.
            e.printStackTrace();
            throw new MetadataMessageException(e.getMessage(), ErrorMessages.ERR_UNKNOWN_MESSAGE_FAILURE);
        }
        return doc;
    }


    // result of processing REPLY.  Throw exception only if we are handling last chunk
    private final void handleDeployReply(Node reply, int chunkCount) throws MetadataMessageException, DeployException {
        try {
            NodeList children = reply.getChildNodes();
            printNodes(children);
            deployHeader dh = new deployHeader();
            // The reply body is read by position: child 0 is the deploy header and, on error,
            // child 2 holds the deploy exception.
            m_nodeReader.read(children.item(0), dh);
            // Any code other than ERR_NONE (2812) counts as a failed deploy.
            if (dh.getErrorCode() != ErrorMessages.ERR_NONE) {
                deployException dex = new deployException();
                m_nodeReader.read(children.item(2), dex);
                DeployException de = new DeployException(dex);
                if (chunkCount == LAST_PACKET) {
                    throw de;
                }
            }
        } catch (Exception e) {
            String errMsg = e.getMessage();
            // The DeployException thrown above lands in this catch too, so it is rethrown
            // unchanged instead of being wrapped.
            if (e instanceof DeployException) {
                throw (DeployException) e;
            }
            if (e instanceof SerializationException) {
                errMsg = errMsg + ": "+((SerializationException) e).innerException;
            }
            throw new MetadataMessageException("deploy reply failed: "+errMsg, ErrorMessages.ERR_UNKNOWN_MESSAGE_FAILURE);
        }
    }


    /**
     * Flags accumulate across calls until reset: META-INF/ReposDependency.xml sets
     * m_containsDependencies and repos.in sets m_isUpgrade. It throws ERR_MALFORMED_PACKAGE once
     * both have been seen and ERR_MISSING_DEPENDENCY_GRAPH while neither has, so e.g. a first
     * entry named a.xml fails at once.
     */
    private final void validateEntry(String entryName) throws DeployException {
        if (entryName.equals("META-INF/ReposDependency.xml")) {
            m_containsDependencies = true;
        } else if (entryName.equals("repos.in")) {
            m_isUpgrade = true;
        }

        if (m_containsDependencies && m_isUpgrade) {
            throw new DeployException("invalid package: package can not contain both upgrade content and current content",
                                        ErrorMessages.ERR_MALFORMED_PACKAGE, false, Collections.EMPTY_LIST);
        }

        if (!m_containsDependencies && !m_isUpgrade) {
            throw new DeployException("invalid package: missing dependency graph",
                                        ErrorMessages.ERR_MISSING_DEPENDENCY_GRAPH, false, Collections.EMPTY_LIST);
        }
    }

}
