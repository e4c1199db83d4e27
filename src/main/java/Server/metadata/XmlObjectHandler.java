/*
 * Turns one zip entry's bytes into that entry's data: a deserialized XmlObject when the entry type
 * maps to one, otherwise the raw content as a UTF-8 string. Both read methods first ask getXmlType
 * for a fresh target, which throws for unsupported types before any bytes are consumed. They then
 * buffer the whole entry in memory and store the result on the XmlZipEntry. Only the
 * ZipInputStream form also writes a trace copy of the result to disk at trace level 5.
 */
package Server.metadata;

import PrineVel.CxContext;
import PrineVel.Exceptions.UnsupportedZipEntryException;
import PrineVel.Tracing.BaseTrace;
import PrineVel.io.ZipInput;

import Server.metadata.management.DeploymentContentTypes;

import com.ibm.btools.entity.Benchmark.Benchmark;
import com.ibm.btools.entity.Collaboration.Collaboration_2;
import com.ibm.btools.entity.Connector.ContainerConfig;
import com.ibm.btools.entity.ObjectProperties.ObjectProperties;
import com.ibm.btools.entity.Relationship.Relationship;
import com.ibm.btools.entity.RepositoryAPI.RepositorySummary;
import com.ibm.btools.entity.Schedule.Schedule;
import com.ibm.btools.orion.IXmlSerializable;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipInputStream;

/**
 * Reads any XmlObject from an XML stream.
 *
 */
public class XmlObjectHandler extends BaseTrace implements ZipEntryHandler, DeployContentHandler, DeploymentContentTypes {

  private static final String TRACE_SUBSYSTEM = "XML_OBJECT_HANDLER";
  protected XmlSerializer m_xs;
  /**
   * Chunk size, in bytes, used when copying a ZipInputStream entry into the in-memory buffer.
   */
  final int OUTPUT_BUFLEN = 2048;

  public XmlObjectHandler() {
    super(TRACE_SUBSYSTEM);
    m_xs = new XmlSerializer();
  }

  public void read(ZipInputStream pInput, XmlZipEntry pEntry) throws UnsupportedZipEntryException, UnsupportedEncodingException {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    ByteArrayInputStream is = null;
    XmlObject lXmlType;
    lXmlType = getXmlType(pEntry, pEntry.getName());

    // read the entire stream until we get end of file
    try {
        int i=0;
        byte[] b = new byte[OUTPUT_BUFLEN];
        try {
            while (pInput.available() == 1) {
                // Copies chunks until read returns -1 at the end of the current entry.
                while ((i = pInput.read(b, 0, b.length)) > -1) {
                     byteOut.write(b, 0, i);
                }
            }

        } finally {
            // Closing the entry in a finally leaves the stream at the next entry even when reading
            // fails.
            pInput.closeEntry();
        }
    } catch (IOException ex) {
        // I/O failures surface as an unchecked IllegalStateException that carries only the
        // message.
        throw new IllegalStateException(ex.getMessage());
    }

    if (lXmlType == null) {
        // No XmlObject type for this entry; keep its content as a UTF-8 string.
        pEntry.setData(new String(byteOut.toByteArray(), "UTF8"));
    } else {
        is = new ByteArrayInputStream(byteOut.toByteArray());
        // The serializer fills the instance from getXmlType in place, and that same instance
        // becomes the entry's data.
        m_xs.deserialize(is, lXmlType);
        pEntry.setData(lXmlType);
    }

    traceEntry(pEntry);
  }

  private void traceEntry(XmlZipEntry pEntry) {
    // Runs only when trace level 5 is enabled; the entry's filename is then used as a path, and a
    // path that resolves outside the working directory is skipped.
    if (isTraceEnabled(5) == false) return;
    String fName = pEntry.getFilename();
    File f = new File(fName);
    if (!isInsideWorkingDir(f)) return;
    // An existing file is replaced; a string payload is written with the platform default charset,
    // not UTF-8.
    if (f.exists()) f.delete();
    FileOutputStream fos = null;
    try {
        fos = new FileOutputStream(f);
        Object data = pEntry.getData();
        if (data instanceof XmlObject) {
            m_xs.serialize((XmlObject)data, fos);
        } else {
            fos.write(((String)data).getBytes());
        }
        fos.flush();
    } catch (IOException ex) {
        // tracing output is best effort
    } finally {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException ex) {
                // ignore close failure
            }
        }
    }
  }

  private static boolean isInsideWorkingDir(File f) {
    try {
        // Canonical paths resolve '..' segments and symbolic links, so "sub/../../x" resolves
        // above the working directory and is rejected.
        String base = new File(".").getCanonicalPath();
        // The trailing separator keeps a sibling such as /work2 from matching the base /work.
        if (!base.endsWith(File.separator)) base = base + File.separator;
        return f.getCanonicalPath().startsWith(base);
    } catch (IOException ex) {
        // If a path cannot be resolved, the file counts as outside and tracing is skipped.
        return false;
    }
  }

  private XmlObject getXmlType(XmlZipEntry pEntry, String name) throws UnsupportedZipEntryException {
    IXmlSerializable lXmlType = null;
    // Each call creates a new instance, so separate entries never fill the same object; the
    // string-only types below leave it null.
    switch (pEntry.getType()) {
        case TI_BUSINESS_OBJECT:
        case TI_NATIVE_MAP:
        case TI_DB_CONNECTION:
        case TI_COLLABORATION_TEMPLATE:
        // these types have no XmlObject; their content is kept as a string
          break;
        case TI_CONNECTOR:
          lXmlType = new ContainerConfig();
          break;
        case TI_RELATIONSHIP:
        case TI_SYSTEM_RELN_DEFAULT:
          lXmlType = new Relationship();
          break;
        case TI_COLLABORATION:
          lXmlType = new Collaboration_2();
          break;
        case TI_BENCHMARK:
          lXmlType = new Benchmark();
          break;
        case TI_SCHEDULE:
          lXmlType = new Schedule();
          break;
        case TI_REPOS_DEPENDENCY:
          lXmlType = new RepositorySummary();
          break;
        case TI_SERVER_CONFIG:
          // Fully qualified because this ContainerConfig is not the imported Connector one used
          // for TI_CONNECTOR.
          lXmlType = new com.ibm.btools.entity.ConfigFile.ContainerConfig();
          break;
        case TI_OBJECT_PROPERTIES:
            lXmlType = new ObjectProperties();
            break;
        default :
        //when an unsupported file type is encountered, throw UnsupportedZipEntryException
            throw new UnsupportedZipEntryException(CxContext.msgs.generateMsg(2726, 6, name));
    }
    return (XmlObject)lXmlType;
  }

  public void read(ZipInput pInput, XmlZipEntry pEntry) throws UnsupportedZipEntryException {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    ByteArrayInputStream is = null;
    XmlObject lXmlType;
    // Unlike the ZipInputStream form, this one leaves buffering to ZipInput.read and writes no
    // trace copy.
    lXmlType = getXmlType(pEntry, pEntry.getName());

    // read the entire stream until we get end of file
    try {
        pInput.read(byteOut);
    } catch (IOException ex) {
        throw new IllegalStateException(ex.getMessage());
    }

    if (lXmlType == null) {
        // No XmlObject type for this entry; keep its content as a UTF-8 string.
        String s = null;
        try {
            s = new String(byteOut.toByteArray(), "UTF8");
        } catch (UnsupportedEncodingException ex) {
            // this should not happen
            s = new String(byteOut.toByteArray());
        }
        pEntry.setData(s);
    } else {
        is = new ByteArrayInputStream(byteOut.toByteArray());
        m_xs.deserialize(is, lXmlType);
        pEntry.setData(lXmlType);
    }
}

}
