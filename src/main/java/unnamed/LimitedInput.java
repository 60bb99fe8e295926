package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The contents of a definite-length value: at most length bytes of the underlying stream. */
public final class LimitedInput extends InputStream {
    public final InputStream in;
    public int remaining;

    public LimitedInput(InputStream in, int length) {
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
            throw new java.io.EOFException("DEF length " + remaining + " object truncated");
        }
        remaining--;
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (remaining == 0) {
            return -1;
        }
        int n = in.read(buffer, offset, Math.min(length, remaining));
        if (n < 0) {
            throw new java.io.EOFException("DEF length " + remaining + " object truncated");
        }
        remaining -= n;
        return n;
    }

    /** The bytes not yet read; a stream that ends early throws EOFException. */
    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(remaining);
        byte[] buffer = new byte[4096];
        int n;
        while ((n = read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
