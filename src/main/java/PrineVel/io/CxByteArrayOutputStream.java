package PrineVel.io;

import java.io.ByteArrayOutputStream;

/**
 * A ByteArrayOutputStream that lends its buffer without copying it.
 */
public class CxByteArrayOutputStream extends ByteArrayOutputStream {

    public CxByteArrayOutputStream() {
        super();
    }

    public CxByteArrayOutputStream(int size) {
        super(size);
    }

    /** The internal buffer; only its first size() bytes are valid. */
    public byte[] getByteArray() {
        return buf;
    }
}
