/*
 * Passes writes through to the wrapped stream, and on close calls end() on the Deflater to free
 * its native memory, even if closing the wrapped stream throws.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

/** A deflating stream that also ends its Deflater when closed. */
public final class DeflaterOutputWrapper extends FilterOutputStream {
    public final Deflater deflater;

    public DeflaterOutputWrapper(OutputStream out, Deflater deflater) {
        super(out);
        this.deflater = deflater;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        // Bytes go out unchanged; this wrapper does no compression of its own.
        out.write(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            deflater.end();
        }
    }
}
