/*
 * Adds ownership of client to a prefetching stream: reads, skip and available pass straight to
 * stream, and close hands stream and then client to SmbFileNode.closeQuietly.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Hands reads on to a prefetching SMB stream; close() closes it and its client. */
public final class SmbPrefetchReadStream extends InputStream {
    /**
     * Both fields must be set before first use, because every read dereferences stream directly.
     */
    public SmbClient client;
    public SmbPrefetchInputStream stream;

    @Override
    public int read() throws IOException {
        return stream.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        return stream.read(buffer, offset, count);
    }

    @Override
    public long skip(long n) throws IOException {
        return stream.skip(n);
    }

    @Override
    public int available() {
        return stream.available();
    }

    @Override
    public void close() {
        SmbFileNode.closeQuietly(stream);
        SmbFileNode.closeQuietly(client);
    }
}
