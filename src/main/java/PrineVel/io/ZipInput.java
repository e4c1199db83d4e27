/*
 * Presents a ZipInputStream as a forward-only reader of entries: hasNext advances the stream and
 * caches the current entry, next returns that cache, and read or getEntry drain the current
 * entry's bytes and clear the cache. Each hasNext call moves past one entry, so it must be called
 * exactly once before next or read, and both read methods fail with IOException once the entry has
 * been consumed.
 */
package PrineVel.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class ZipInput extends InputStream {
    private static final String copyright = "(C) Copyright Example Org 1997, 2003.";

    private ZipEntry m_zipEntry;
    private ZipInputStream m_zis;
    private static final int OUTPUT_BUFLEN = 8192;


    public ZipInput(ZipInputStream zis) {
        m_zis = zis;

        if (m_zis != null) {
            return;
        }

        // no stream given: wrap an empty one so that the reader simply has no entries
        byte[] buf = new byte[0];
        ByteArrayInputStream nullStream = new ByteArrayInputStream(buf);
        m_zis = new ZipInputStream(nullStream);
    }


    public final boolean hasNext() throws IOException {
        if (m_zis == null) {
            return false;
        }

        m_zipEntry = m_zis.getNextEntry();

        return (m_zipEntry != null);
    }


    public final ZipEntry next() throws ZipException, IOException {
        return m_zipEntry;
    }


    public final int read(OutputStream os) throws IOException {
        if (m_zipEntry == null) {
            throw new IOException("No zip entries available");
        }

        int len = 0;
        int i = 0;
        byte[] buf = new byte[OUTPUT_BUFLEN];

        try {
            // ZipInputStream.available reports 1 until the end of the current entry, and the inner
            // loop copies until read returns -1, so the whole entry is written to os.
            while (m_zis.available() == 1) {
                while ((i = m_zis.read(buf, 0, buf.length)) > -1) {
                    os.write(buf, 0, i);
                    len += i;
                }
            }
        } finally {
            // Clearing the entry even when a write fails means any further read needs a new
            // hasNext call first.
            m_zipEntry = null;
            m_zis.closeEntry();
        }

        return len;
    }

    public int read() throws IOException {
        if (m_zipEntry == null) {
            throw new IOException("No zip entries available");
        }
        return m_zis.read();
    }


    public final byte[] getEntry(String entryName) throws IOException {
        byte[] retval = null;
        while (hasNext()) {
            // Non-matching entries are closed and skipped; if no name matches, the stream is
            // exhausted and null is returned.
            if (m_zipEntry.getName().equals(entryName)) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream(OUTPUT_BUFLEN);
                read(baos);
                retval = baos.toByteArray();
                break;
            }
            m_zis.closeEntry();
        }

        return retval;
    }


    public void close() throws IOException {
        m_zis.close();
        m_zipEntry = null;
    }
}
