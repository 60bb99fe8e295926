package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The contents of one definite-length ASN.1 encoding: reads end after length bytes of the wrapped
 * stream, and that stream ending sooner is an EOFException.
 */
public final class BodyStream extends InputStream {
    public final InputStream in;
    public int remaining;

    public BodyStream(InputStream in, int length) {
        this.in = in;
        this.remaining = length;
    }

    @Override
    public int read() throws IOException {
        if (remaining == 0) {
            return -1;
        }
        int b = in.read();
        if (b < 0) {
            throw new EOFException("object truncated by " + remaining);
        }
        remaining--;
        return b;
    }

    /** All contents bytes not read yet. */
    public byte[] readBytes() throws IOException {
        byte[] bytes = new byte[remaining];
        int off = 0;
        while (off < bytes.length) {
            int n = in.read(bytes, off, bytes.length - off);
            if (n < 0) {
                throw new EOFException("object truncated by " + (bytes.length - off));
            }
            off += n;
        }
        remaining = 0;
        return bytes;
    }
}
