package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads through a branch converter: data is read in blocks of {@link #bufferSize}, the filter
 * rewrites what it can, and the few bytes it holds back are filtered with the next block (or
 * passed unchanged at the end of the input).
 */
public final class SimpleFilterStream extends InputStream {
    public static final int bufferSize = 4096;

    private final InputStream in;
    private final InstructionFilter filter;
    private final byte[] buf = new byte[bufferSize];
    private int pos;
    private int filtered;
    private int unfiltered;
    private boolean endReached;

    public SimpleFilterStream(InputStream in, InstructionFilter filter) {
        if (in == null || filter == null) {
            throw new NullPointerException();
        }
        this.in = in;
        this.filter = filter;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(byte[] out, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        int size = 0;
        while (true) {
            int copy = Math.min(filtered, len);
            System.arraycopy(buf, pos, out, off, copy);
            pos += copy;
            filtered -= copy;
            off += copy;
            len -= copy;
            size += copy;
            // At the end of the buffer the bytes still held move to its start.
            if (pos + filtered + unfiltered == bufferSize) {
                System.arraycopy(buf, pos, buf, 0, filtered + unfiltered);
                pos = 0;
            }
            if (len == 0 || endReached) {
                return size > 0 ? size : -1;
            }
            int n = in.read(buf, pos + filtered + unfiltered, bufferSize - (pos + filtered + unfiltered));
            if (n == -1) {
                endReached = true;
                filtered = unfiltered;
                unfiltered = 0;
            } else {
                unfiltered += n;
                filtered = filter.rewrite(buf, pos, unfiltered);
                unfiltered -= filtered;
            }
        }
    }

    @Override
    public int available() throws IOException {
        return filtered;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
