package unnamed;

import java.util.concurrent.Callable;

/**
 * Reads length bytes at position into buffer for a prefetching stream, looping over short reads;
 * stops early only at end of file.
 */
public final class ReadTask implements Callable<PrefetchChunk> {
    public final SmbPrefetchInputStream stream;
    public final long position;
    public final int length;
    public final byte[] buffer;

    public ReadTask(SmbPrefetchInputStream stream, long position, int length, byte[] buffer) {
        this.stream = stream;
        this.position = position;
        this.length = length;
        this.buffer = buffer;
    }

    @Override
    public final PrefetchChunk call() throws Exception {
        int filled = 0;
        while (filled < length) {
            if (stream.closed) {
                throw new java.io.IOException("SMB prefetch stream is closed");
            }
            int read = stream.source.readAt(position + filled, buffer, filled, length - filled);
            if (read <= 0) {
                break;
            }
            filled += read;
        }
        return new PrefetchChunk(buffer, filled);
    }
}
