package unnamed;

/**
 * A cached SMB connection with its logged-in session and, for a share request, its connected disk
 * share. refCount counts the users (guarded by SmbFile.CACHE_LOCK); an invalidated handle is never
 * handed out again and is closed once unused.
 */
public final class OpenHandle {
    public final OpenRequest key;
    public final Connection connection;
    public final TreeConnector session;
    public final ShareBase share;
    public boolean invalidated;
    public volatile boolean closed;
    public int refCount;
    public long lastReleasedMs;

    public OpenHandle(OpenRequest key, Connection connection, TreeConnector session, Account2 share) {
        this.key = key;
        this.connection = connection;
        this.session = session;
        this.share = share;
        this.lastReleasedMs = System.currentTimeMillis();
    }

    /** Caller holds SmbFile.CACHE_LOCK. */
    public final void retain() {
        refCount++;
    }

    /** Disconnects the share, logs the session off and closes the connection; runs once. */
    public final void close() {
        if (closed) {
            return;
        }
        closed = true;
        try {
            if (share != null) {
                ((AutoCloseable) share).close();
            }
        } catch (Exception ignored) {
        }
        try {
            ((AutoCloseable) session).close();
        } catch (Exception ignored) {
        }
        try {
            ((AutoCloseable) connection).close();
        } catch (Exception ignored) {
        }
    }
}
