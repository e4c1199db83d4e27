package Server.metadata;

import PrineVel.Exceptions.UnsupportedZipEntryException;
import PrineVel.io.ZipInput;

import java.io.UnsupportedEncodingException;
import java.util.zip.ZipInputStream;

/**
 * The processor of an XmlZipReader's entries.
 *
 */
public interface ZipEntryHandler {

    /**
     * Reads a ZipEntry and fills the entry with any info.
     */
    public void read(ZipInputStream pInput, XmlZipEntry pEntry) throws UnsupportedZipEntryException, UnsupportedEncodingException;

    /**
     * Called with the entry's name, filename, type and owner already filled. The implementation
     * stores the content through setData.
     */
    public void read(ZipInput pInput, XmlZipEntry pEntry) throws UnsupportedZipEntryException;

}
