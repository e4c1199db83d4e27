package PrineVel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Compressed content: a zip archive whose first entry holds the data.
 */
public class ZipIO {

    /** A zip archive with one entry of this name holding the data. */
    public static byte[] compressData(String entryName, byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        try {
            zip.putNextEntry(new ZipEntry(entryName));
            zip.write(data);
            zip.closeEntry();
        }
        finally {
            zip.close();
        }
        return out.toByteArray();
    }

    /** The data of the archive's first entry. */
    public static byte[] unCompress(byte[] zipped) throws IOException {
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipped));
        try {
            if (zip.getNextEntry() == null) {
                throw new IOException("The compressed data holds no entry");
            }
            return zip.readAllBytes();
        }
        finally {
            zip.close();
        }
    }
}
