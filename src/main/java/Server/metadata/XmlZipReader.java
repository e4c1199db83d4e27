package Server.metadata;

import PrineVel.Base64;
import PrineVel.ConstantDispenser;
import PrineVel.CxContext;
import PrineVel.CxHashMap;
import PrineVel.Exceptions.UnsupportedConstantException;
import PrineVel.Exceptions.UnsupportedZipEntryException;
import PrineVel.Tracing.BaseTrace;
import PrineVel.io.ZipInput;

import Server.metadata.management.DeploymentContentTypes;

import com.ibm.btools.entity.RepositoryAPI.zipfile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Read a zip file of Valredor xml files..
 * 1) Use one of the setZipXXX methods to specify the zip file.
 * 2) Use addZipEntryHandler to register a handler for each entry type.
 * 3) use read() to process each entry of the zip.
 *
 */
public class XmlZipReader extends BaseTrace implements DeploymentContentTypes {

  private static final String TRACE_SUBSYSTEM = "XML_ZIP_READER";
  protected ZipInput m_zipInput;
  /**
   * Handlers are keyed by the Integer entry type; each type has at most one handler.
   */
  protected Map m_zipHandlers = new CxHashMap();
  protected ConstantDispenser m_typeDispenser;

  public XmlZipReader() {
      super(TRACE_SUBSYSTEM);
  }

  /**
   * Adds a new ZipEntryHandler for processing.
   * Will return the old handler for the specified entry type, if any.
   */
  public ZipEntryHandler addZipEntryHandler(ZipEntryHandler pHandler, int pZipEntryType) {
      return (ZipEntryHandler)
          m_zipHandlers.put(new Integer(pZipEntryType), pHandler);
  }

  /**
   * Sets the component type dispenser object from which the zip will give
   * meaningful names to each component entry.
   */
  public void setTypeDispenser(ConstantDispenser pDispenser) {
      this.m_typeDispenser = pDispenser;
  }

  /**
   * Prepares this zip processor to process a specified zip.
   */
  public void setZipfile(zipfile pZipfile) throws IOException {
      // The whole Base64 content is decoded into memory before the zip is opened.
      byte[] content = Base64.decode(pZipfile.getContent(), false);
      ByteArrayInputStream bais = new ByteArrayInputStream(content);
      ZipInputStream zis = new ZipInputStream(bais);
      setZipStream(zis);
  }

  /**
   * Prepares this zip processor to process a specified zip stream.
   */
  public void setZipStream(ZipInputStream pStream) throws IOException {
      m_zipInput = new ZipInput(pStream);
  }

  /**
   * Closes the zip-processing.
   */
  public void close() {
      try {
          m_zipInput.close();
      } catch (IOException e) {
          // ignore error
      }
      this.m_zipInput = null;
  }

  /**
   * Reads the next ZipEntry.
   * returns false at end-of-stream.
   */
  public boolean read(XmlZipEntry pEntry) throws UnsupportedZipEntryException, IOException {
      // Reading before a zip is set, or after close, logs message 2725 and returns false instead
      // of throwing.
      if (m_zipInput == null) {
        final String msg = CxContext.msgs.generateMsg(2725, 8).getMsg();
        CxContext.log.logMsg(msg);
        return false;
      }
      if (m_zipInput.hasNext()) {
          ZipEntry lZipEntry = null;
          lZipEntry = m_zipInput.next();
          String lFilename = lZipEntry.getName();
          // Directory entries are skipped by recursing to the next entry, one extra call per
          // consecutive directory.
          if (lZipEntry.isDirectory()) {
              //The hell with empty directories. Recurse to the next file.
              return read(pEntry);
          } else {
              // set the type of the packet
              try {
                  fillEntry(pEntry, lFilename);
              } catch (UnsupportedConstantException ex) {
                  // An unknown type name is reported as an unsupported entry (2726), naming the
                  // full zip path.
                  throw new UnsupportedZipEntryException(CxContext.msgs.generateMsg(2726, 6, lFilename));
              }
              // process the ZipEntry according to its type
              getHandler(pEntry.getType(), pEntry.getName()).read(m_zipInput, pEntry);
              return true;
          }
      } else {
          return false;
      }
  }

  private final ZipEntryHandler getHandler(int pZipEntryType, String pEntryName) throws UnsupportedZipEntryException {
      ZipEntryHandler lHandler = (ZipEntryHandler)
          m_zipHandlers.get(new Integer(pZipEntryType));
      if (lHandler == null)
          throw new UnsupportedZipEntryException(CxContext.msgs.generateMsg(2727, 8, pEntryName));
      return lHandler;
  }

  /**
   * Determine from the filename what type of zipentry it is.
   * @param filename - looks like "WebGui/resources/smart.gif",
   *                   "Schedule/Schedule1.xsd"
   *                   "ProductPartner/WsClientContainer1.xs" etc
   */
  private final void fillEntry(XmlZipEntry pEntry, String filename) throws UnsupportedConstantException {
      String dirName;
      String basicName;
      // 1. trim the leading directory
      int pos = filename.indexOf('/');
      if (pos == -1) {
          dirName = stripExtension(filename);
          basicName = filename;
      } else {
          dirName = filename.substring(0, pos);
          basicName = filename.substring(pos + 1);
      }

      // 2. get the entry's type:
      // Note: impl and message files get their own types.
      int typeInt = m_typeDispenser.type2int(dirName);
      int entryType = factorType(basicName, typeInt);

      // create the entry
      final String entryName = stripExtension(basicName);
      pEntry.setFilename(basicName);
      pEntry.setName(entryName);
      pEntry.setType(entryType);
      trace(4, "Parsed packet: " + pEntry.toString());
      // Message files share an owner with their locale-free name, so all translations group under
      // one component.
      if (entryType == TI_TEMPLATE_MESSAGES || entryType == TI_MAP_MESSAGES) {
          pEntry.setOwnerName(stripLocale(entryName));
      } else {
          pEntry.setOwnerName(entryName);
      }
  }

  /**
   * returns the name without its locale suffix. For example,
   * only "Map1" is left from "Map1_en_US" or "Map1_de".
   */
  private String stripLocale(String s) {
      // Removes one trailing "_ll" or "_ll_CC" suffix only. For example, "Map1_en_US" becomes
      // "Map1", while "Map1_EN" stays as it is.
      return s.replaceFirst("_[a-z]{2}(_[A-Z]{2})?$", "");
  }


  private final String stripExtension(String filename) {
      String lBasicName = filename;
      int pos = lBasicName.lastIndexOf('.');
      // pos > 0 keeps names that start with a dot whole. "a.b.xml" becomes "a.b".
      if (pos > 0) lBasicName = filename.substring(0, pos);
      return lBasicName;
  }

    private final int factorType(String lBasicName, int entryType) throws UnsupportedConstantException {
        int newEntryType = entryType;
        switch (entryType) {
            case TI_NATIVE_MAP:
                // A ".java" file becomes the impl type and a ".txt" file the messages type. Any
                // other file keeps the directory's type.
                if (isImplFile(lBasicName))
                    newEntryType = TI_MAP_IMPL;
                else if (isMessageFile(lBasicName))
                    newEntryType = TI_MAP_MESSAGES;
                break;
            case TI_COLLABORATION_TEMPLATE:
                if (isImplFile(lBasicName))
                    newEntryType = TI_TEMPLATE_IMPL;
                else if (isMessageFile(lBasicName))
                    newEntryType = TI_TEMPLATE_MESSAGES;
                break;
            case TI_META:
                // TI_META entries take their type from their own file name without its extension.
                // The result is not refined further.
                String lEntryName = stripExtension(lBasicName);
                newEntryType = m_typeDispenser.type2int(lEntryName);
                break;
            default:
                break;
        }
        return newEntryType;
    }

    private final boolean isImplFile(String lBasicName) {
        return lBasicName.endsWith(".java");
    }

    private final boolean isMessageFile(String lBasicName) {
        return lBasicName.endsWith(".txt");
    }
}
