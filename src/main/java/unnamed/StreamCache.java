package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** One SMB reader shared by the requests for the same token and path. */
public final class StreamCache {
    public final PreviewResult target;
    public final long length;
    public final Object lock = new Object();
    public final AtomicInteger openCount = new AtomicInteger();
    public volatile ChunkReader reader;
    public volatile long position;
    public volatile long lastUsedMs = System.currentTimeMillis();
    public volatile boolean closed;

    public StreamCache(PreviewResult target, ChunkReader reader, long length) {
        this.target = target;
        this.reader = reader;
        this.length = length;
        this.position = reader.position;
    }

    public void touch() {
        lastUsedMs = System.currentTimeMillis();
    }

    /** Marks a read on the shared reader as recent use. */
    public void refresh() {
        touch();
    }

    public void close() {
        ChunkReader old;
        synchronized (lock) {
            closed = true;
            old = reader;
            reader = null;
        }
        StreamProxyServer.closeQuietly(old);
    }
}
