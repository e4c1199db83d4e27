package Server.metadata;

import PrineVel.Exceptions.UnsupportedZipEntryException;

import java.io.UnsupportedEncodingException;
import java.util.zip.ZipInputStream;

/**
 * Reads the data of one entry of a deployment package into the entry.
 */
public interface DeployContentHandler {

    /**
     * pInput is positioned at pEntry's data; reading stops at the end of that entry.
     */
    public void read(ZipInputStream pInput, XmlZipEntry pEntry) throws UnsupportedZipEntryException, UnsupportedEncodingException;
}
