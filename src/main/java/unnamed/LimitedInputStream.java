/*
 * Wraps a stream and counts every byte read or skipped through it. Once the running count passes
 * limit, the call that crossed it throws an IOException, even though those bytes are already in
 * the caller's buffer. Mark and reset are turned off, so the count can never fall behind the
 * stream's real position.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads at most a given number of bytes; reading past the limit fails with an IOException. */
public final class LimitedInputStream extends FilterInputStream {
    public final long limit;
    public long count;

    public LimitedInputStream(InputStream in, long limit) {
        super(in);
        this.limit = limit;
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        if (b >= 0) {
            advance(1);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = in.read(buffer, offset, length);
        // A result of 0 or -1 (end of stream) leaves count as it is, so a stream of exactly limit
        // bytes ends normally.
        if (read > 0) {
            advance(read);
        }
        return read;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = in.skip(n);
        if (skipped > 0) {
            advance(skipped);
        }
        return skipped;
    }

    /**
     * The count is added before the check, so reaching limit is allowed and only going past it
     * fails. For example, with limit 10, reads of 6 and then 5 bytes give a count of 11, and the
     * second read throws.
     */
    public void advance(long n) throws IOException {
        count += n;
        if (count > limit) {
            throw new IOException("Input exceeds the limit of " + limit + " bytes");
        }
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public synchronized void mark(int readLimit) {
    }

    @Override
    public synchronized void reset() throws IOException {
        throw new IOException("mark/reset not supported");
    }
}
