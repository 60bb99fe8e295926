/*
 * Holds the read state of one proxied response body and the resources behind it. The first
 * constructor serves a private reader or a shared cache, and the second a direct stream. Both
 * register the stream with StreamProxyServer under its token, and close releases everything in
 * reverse: reader, direct stream, cache count, lease and registration.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body of one proxied response: count bytes from start, read from a private SMB reader, a
 * shared StreamCache or a direct stream. It holds the path lease until closed.
 */
public final class RemoteFileStream implements Closeable {
    public final String token;
    public final String sessionPath;
    public final PreviewResult target;
    public final StreamStats stats;
    public final StreamCache cache;
    public final InputStream directStream;
    public final LockHandle lease;
    public volatile ChunkReader reader;
    /**
     * Next byte offset to read; the direct-stream constructor leaves it at 0.
     */
    public long position;
    /**
     * Bytes still owed to the response.
     */
    public long remaining;
    public long lastActivity = System.currentTimeMillis();
    public volatile boolean closed;

    public RemoteFileStream(String token, PreviewResult target, ChunkReader reader, StreamCache cache, long count, long start, LockHandle lease) {
        this.token = token;
        this.sessionPath = token;
        this.target = target;
        this.stats = null;
        this.reader = reader;
        this.cache = cache;
        this.directStream = null;
        this.remaining = count;
        this.position = start;
        this.lease = lease;
        if (cache != null) {
            // Counts open streams on the shared cache; close takes the count back down.
            cache.openCount.incrementAndGet();
        }
        StreamProxyServer.addStreamListener(token, this);
    }

    public RemoteFileStream(String token, StreamStats stats, InputStream directStream, long count, LockHandle lease) {
        this.token = token;
        this.sessionPath = null;
        this.target = null;
        this.stats = stats;
        this.reader = null;
        this.cache = null;
        this.directStream = directStream;
        this.remaining = count;
        this.lease = lease;
        StreamProxyServer.addStreamListener(token, this);
    }

    /** The private reader (null for a shared or direct stream); fails once closed. */
    public ChunkReader openReader() throws IOException {
        if (closed) {
            throw new IOException("stream is closed");
        }
        return reader;
    }

    @Override
    public void close() {
        ChunkReader old;
        // The flag is set and the reader taken under the lock, so only the first close does the
        // cleanup and a second one returns at once.
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            old = reader;
            reader = null;
        }
        // The reader is closed outside the lock, so a slow close does not block other callers.
        StreamProxyServer.closeQuietly(old);
        if (directStream != null) {
            try {
                directStream.close();
            } catch (IOException ignored) {
            }
        }
        if (cache != null) {
            cache.openCount.decrementAndGet();
            cache.touch();
        }
        // The path lease is released only after the readers and streams have been closed.
        lease.close();
        StreamProxyServer.removeStreamListener(token, this);
    }
}
