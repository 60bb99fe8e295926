package unnamed;

/**
 * A connected disk share lent out of the SMB session cache; close() hands it back, invalidate()
 * keeps it from being handed out again (after a transport failure).
 */
public final class TreeHandle implements AutoCloseable {
    public final OpenHandle handle;
    public final Account2 share;

    public TreeHandle(OpenHandle handle) {
        this.handle = handle;
        this.share = (Account2) handle.share;
    }

    public final void invalidate() {
        synchronized (SmbFile.CACHE_LOCK) {
            handle.invalidated = true;
            if (SmbFile.OPEN_FILES.get(handle.key) == handle) {
                SmbFile.OPEN_FILES.remove(handle.key);
            }
        }
    }

    @Override
    public final void close() {
        SmbFile.releaseHandle(handle);
    }
}
