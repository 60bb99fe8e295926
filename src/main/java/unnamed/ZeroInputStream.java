/*
 * Endless zero-byte stream: read never returns -1, and skip reports all n bytes skipped.
 */
package unnamed;

import java.io.InputStream;

public final class ZeroInputStream extends InputStream {

    @Override
    public int read() {
        return 0;
    }

    @Override
    public long skip(long n) {
        return n;
    }
}
