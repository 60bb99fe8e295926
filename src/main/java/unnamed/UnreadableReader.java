package unnamed;

import java.io.Reader;

/**
 * Reader that fails on every read and on close.
 */
public final class UnreadableReader extends Reader {
    @Override
    public final void close() {
        // AssertionError, not IOException, so catch blocks for I/O failures do not hide it.
        throw new AssertionError();
    }

    @Override
    public final int read(char[] cArr, int offset, int length) {
        throw new AssertionError();
    }
}
