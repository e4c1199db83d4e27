/*
 * Writes whole, already-buffered entries into a ZipOutputStream using DEFLATED compression, with
 * writeEntry putting, writing and closing one entry per call.
 */
package PrineVel.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipOutput extends OutputStream {
    private static final String copyright = "(C) Copyright Example Org 1997, 2003.";

    private ZipOutputStream m_zos;


    public ZipOutput() throws IOException {
        this(new ZipOutputStream(new ByteArrayOutputStream()));
    }


    public ZipOutput(ZipOutputStream zos) throws IOException {
        setOutputStream(zos);
    }


    /**
     * Rejects null so later writes have a stream; the method is set to DEFLATED on every stream
     * supplied.
     */
    public final void setOutputStream(ZipOutputStream zos) throws IOException {
        if (zos == null) {
            throw new IOException("null Zip output stream specified");
        }

        m_zos = zos;
        m_zos.setMethod(ZipOutputStream.DEFLATED);
    }


    public final void writeEntry(ZipEntry ze, byte[] buf, int len) throws IOException {
        ze.getSize(); // should we check that this is less than len?
        // The size is overwritten with len, the bytes actually written, e.g. len 100 gives size
        // 100 whatever the entry held before.
        ze.setSize(len);
        ze.setCompressedSize(-1); // recompressed here: the copied size need not hold
        m_zos.putNextEntry(ze);
        m_zos.write(buf, 0, len);
        m_zos.closeEntry();
    }

    public void write(int b) throws IOException {
        if (m_zos == null) {
            throw new IOException("OutputStream is null");
        }
        m_zos.write(b);
    }

    public final void close() throws IOException {
        m_zos.close();
    }
}
