/*
 * Caps the bytes read from the wrapped stream at 8 MiB (8,388,608). Each read is trimmed to the
 * bytes left. Once the cap is used up, one more byte is probed: ResponseException is thrown if the
 * stream had more, and end of stream is returned otherwise.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream2 extends FilterInputStream {
    public long remaining = 8388608;

    public LimitedInputStream2(InputStream in) {
        super(in);
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        long remaining = this.remaining;
        if (remaining == 0) {
            if (super.read() >= 0) {
                throw new ResponseException();
            }
            return -1;
        }
        // For example, with 100 bytes left, a 4,096-byte request reads at most 100.
        int result = super.read(b, off, (int) Math.min(len, remaining));
        if (result > 0) {
            this.remaining -= result;
        }
        return result;
    }

    @Override
    public final int read() throws IOException {
        long remaining = this.remaining;
        if (remaining == 0) {
            if (super.read() >= 0) {
                throw new ResponseException();
            }
            return -1;
        }
        int result = super.read();
        if (result >= 0) {
            this.remaining = remaining - 1;
        }
        return result;
    }
}
