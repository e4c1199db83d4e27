/*
 * Reads a Base64-encoded zip package entry by entry and presents it as an iterator that reads one
 * entry ahead. feedContents decodes the content, opens a ZipInputStream and reads the first
 * non-directory entry into cache. next returns the cached entry and reads the following one, while
 * peek returns it without advancing. Each entry path is parsed into a type number, file name and
 * owner name, and the handler registered for that type in m_zipHandlers reads the entry data from
 * the stream. hasNext, next and peek throw IllegalStateException until feedContents has been
 * called.
 */
package Server.metadata.management;

import PrineVel.Base64;
import PrineVel.ConstantDispenser;
import PrineVel.CxContext;
import PrineVel.CxHashMap;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.UnsupportedConstantException;
import PrineVel.Exceptions.UnsupportedZipEntryException;
import PrineVel.Tracing.BaseTrace;
import PrineVel.metadata.client.ConstantMaps;
import PrineVel.metadata.client.ErrorMessages;

import Server.metadata.DeployContentHandler;
import Server.metadata.FileHandler;
import Server.metadata.XmlObjectHandler;
import Server.metadata.XmlZipEntry;

import com.ibm.btools.entity.RepositoryAPI.zipfile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads the entries of a Base64 encoded deployment zip package.
 */
final class DeployContentReader extends BaseTrace implements ErrorMessages, DeploymentContentTypes {

    private static final String copyright = "(C) Copyright IBM Corporation 1997, 2003.";

    private static final String TRACE_SUBSYSTEM = "XML_ZIP_READER";
    
    private ZipInputStream zipStream;
    /**
     * A non-null cache means an entry is pending. A null cache with isEOF set means the reader is
     * exhausted. A null cache without isEOF means feedContents has not run yet.
     */
    private XmlZipEntry cache;
    private boolean isEOF = false;

    private final Map m_zipHandlers;
    private ConstantDispenser m_typeDispenser = ConstantMaps.deployTypeDispenser;

    public DeployContentReader() {
        super(TRACE_SUBSYSTEM);
        m_zipHandlers = new CxHashMap();
        init();
    }

    private void init() {
        DeployContentHandler xmlObjectHandler = new XmlObjectHandler();
        DeployContentHandler fileHandler = new FileHandler();

        // Types 0 to 13 and TI_OBJECT_PROPERTIES get the XML object handler, and types 14 to 19
        // get the file handler. Types 20 to 22 have no handler, so getHandler rejects them. Both
        // loops depend on the constants being consecutive.
        for (int i = TI_BUSINESS_OBJECT; i != TI_META; i++) {
            addZipEntryHandler(xmlObjectHandler, i);
        }

        addZipEntryHandler(xmlObjectHandler, TI_OBJECT_PROPERTIES);

        for (int i = TI_META; i != TI_UNSUPPORTED; i++) {
            addZipEntryHandler(fileHandler, i);
        }
    }

    private void addZipEntryHandler(DeployContentHandler handler, int zipEntryType) {
        Integer key = new Integer(zipEntryType);
        m_zipHandlers.put(key, handler);
    }

    /**
     * Reads the next zip entry, fills in its properties and lets the handler
     * registered for its type read the entry data.
     */
    private boolean read() throws InterchangeExceptions {
        ZipEntry entry = null;
        try {
            entry = zipStream.getNextEntry();
        } catch (IOException e) {
            // An I/O failure becomes an unchecked IllegalStateException that keeps only the
            // message.
            throw new IllegalStateException(e.getMessage());
        }

        if (entry != null) {
            XmlZipEntry xmlEntry = new XmlZipEntry(entry.getName());
            xmlEntry.setIsDirectory(entry.isDirectory());
            String entryName = xmlEntry.getName();

            try {
                fillEntry(xmlEntry, entryName);
            } catch (UnsupportedConstantException e) {
                throw new UnsupportedZipEntryException(CxContext.msgs.generateMsg(ERR_UNSUPPORTED_CONTENT_TYPE, 6, entryName));
            }
            cache = xmlEntry; // peek() names the entry should its reading fail
            try {
                // The handler consumes the current entry's bytes from zipStream. Directory entries
                // reach their handler here too.
                getHandler(xmlEntry.getType(), xmlEntry.getName()).read(zipStream, xmlEntry);                
            } catch (UnsupportedEncodingException e) {
                throw new UnsupportedZipEntryException(CxContext.msgs.generateMsg(ERR_UNSUPPORTED_CONTENT_ENCODING, 6, xmlEntry.getFilename()));
            }
        } else {
            cache = null;
            return false;
        }
        return true;
    }

    private final DeployContentHandler getHandler(int type, String name) throws UnsupportedZipEntryException {
        Integer key = new Integer(type);
        DeployContentHandler handler = (DeployContentHandler) m_zipHandlers.get(key);
        if (handler == null) {
            throw new UnsupportedZipEntryException(CxContext.msgs.generateMsg(2727, 8, name));
        }
        return handler;
    }

    private final void fillEntry(XmlZipEntry xmlEntry, String entry) throws UnsupportedConstantException {
        String typeString = null;
        String filename = entry;

        // The text before the first slash names the type and the rest is the file name. Without a
        // slash, the whole name minus its extension is the type. Example: "X/Order.java" gives
        // type string "X", file name "Order.java" and name "Order". If "X" maps to TI_NATIVE_MAP,
        // factorType turns the entry into TI_MAP_IMPL. Only the first slash splits, so "a/b/c.txt"
        // keeps "b/c.txt".
        int slash = entry.indexOf('/');
        if (slash == -1) {
            typeString = stripExtension(entry);
        } else {
            typeString = entry.substring(0, slash);
            filename = entry.substring(slash + 1);
        }

        // type2int may throw UnsupportedConstantException, which read turns into
        // UnsupportedZipEntryException.
        int zipEntryType = m_typeDispenser.type2int(typeString);
        String name = stripExtension(filename);        
        int type = factorType(filename, zipEntryType);

        xmlEntry.setFilename(filename);
        xmlEntry.setName(stripExtension(filename));
        xmlEntry.setType(type);

        this.trace(4, "Parsed packet: " + xmlEntry.toString());
        
        if (type == TI_MAP_MESSAGES || type == TI_TEMPLATE_MESSAGES) {
            // The locale suffix is dropped so that message files belong to their map or template.
            // "Order_de_DE" and "Order_fr" both become "Order", while "Order_DE" stays unchanged.
            xmlEntry.setOwnerName(stripLocale(name));
        } else {
            xmlEntry.setOwnerName(name);            
        }
    }

    private String stripLocale(String string) {
        return string.replaceFirst("_[a-z]{2}(_[A-Z]{2})?$", "");
    }

    private final String stripExtension(String filename) {
        String result = filename;
        int lastDot = result.lastIndexOf('.');
        // Requiring a position above 0 keeps a name like ".profile" whole. Only the last extension
        // is removed, so "a.b.c" becomes "a.b".
        if (lastDot > 0) {
            result = filename.substring(0, lastDot);
        }
        return result;
    }

    private final int factorType(String filename, int prelimType) throws UnsupportedConstantException {
        int type = prelimType;
        // Native maps and templates are split by extension: ".java" marks the implementation and
        // ".txt" the messages, and any other file keeps the preliminary type. A TI_META entry is
        // retyped from its file name minus extension, so "meta/X.xml" looks up "X".
        switch (prelimType) {
            case TI_NATIVE_MAP:
            {
                if (isImplFile(filename)) {
                    type = TI_MAP_IMPL;
                } else if (isMessageFile(filename)) {
                    type = TI_MAP_MESSAGES;
                }
            }
            break;
            case TI_META:
            {
                String metaTypeName = stripExtension(filename);
                type = m_typeDispenser.type2int(metaTypeName);
            }
            break;
            case TI_COLLABORATION_TEMPLATE:
            {
                if (isImplFile(filename)) {
                    type = TI_TEMPLATE_IMPL;
                } else if (isMessageFile(filename)) {
                    type = TI_TEMPLATE_MESSAGES;
                }
            }
            break;
        }
        return type;
    }

    private final boolean isImplFile(String filename) {
        return filename.endsWith(".java");
    }

    private final boolean isMessageFile(String filename) {
        return filename.endsWith(".txt");
    }

    /**
     * Returns the next entry in the iteration, without advancing the iteration.
     * 
     * @return The next entry in the iteration.
     * @throws NoSuchElementException if the iteration is exhausted.
     */
    public XmlZipEntry peek() throws InterchangeExceptions, NoSuchElementException {
        // If next failed inside fillEntry, cache stays null with isEOF unset, and this throws
        // IllegalStateException instead.
        if (isEOF && cache == null) {
            throw new NoSuchElementException();
        } else if (cache == null) {
            throw new IllegalStateException();
        }
        return cache;
    }

    private boolean isCacheInitialized() {
        return cache == null && !isEOF;
    }

    /**
     * Adds content to the reader.
     */
    public void feedContents(zipfile zip) throws InterchangeExceptions {
        // The whole package is decoded into memory. The first entry is read at once, so errors in
        // that entry surface from this call.
        byte[] decoded = Base64.decode(zip.getContent(), false);

        ByteArrayInputStream in = new ByteArrayInputStream(decoded);
        zipStream = new ZipInputStream(in);

        readNext();
    }

    /**
     * Returns <tt>true</tt> if the iteration has more elements.<p>
     *
     * @return <tt>true</tt> if the iterator has more elements.
     */
    public boolean hasNext() throws InterchangeExceptions {
        if (isEOF) {
            return cache==null ? false : true; 
        } else if (cache != null) {
            return true;
        } else {
            throw new IllegalStateException();
        }
    }

    private void readNext() throws InterchangeExceptions {
        while (read()) { 
            // Directory entries are still handed to their handler inside read, before they are
            // skipped here.
            if (!cache.isDirectory()) { //empty directories skipped
                return;
            }
        }
        isEOF = true;
        cache = null;
    }

    /**
     * Returns the next element in the iteration.<p>
     *
     * @return the next element in the iteration.
     * @exception NoSuchElementException iteration has no more elements.
     */
    public XmlZipEntry next() throws InterchangeExceptions, NoSuchElementException {
        if (hasNext()) {
            XmlZipEntry next = cache;
            // Clearing the cache first means read either replaces it with the following entry or
            // leaves it null at the end of the stream.
            cache = null;
            readNext();
            return next;
        } else {
            throw new NoSuchElementException();
        }
	}
}
