package Server.metadata;

import java.io.IOException;
import java.util.zip.ZipInputStream;

/**
 * Keeps an entry's content as it is: its data is the entry's bytes.
 */
public class FileHandler implements DeployContentHandler {

    public void read(ZipInputStream pInput, XmlZipEntry pEntry) {
        try {
            // On a ZipInputStream, readAllBytes ends at the end of the current entry, so the data
            // is exactly this entry's bytes.
            pEntry.setData(pInput.readAllBytes());
            pInput.closeEntry();
        } catch (IOException ex) {
            // read declares no IOException, so a failure surfaces unchecked, keeping only the
            // message.
            throw new IllegalStateException(ex.getMessage());
        }
    }
}
