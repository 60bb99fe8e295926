package unnamed;

/** A server-level SMB session lent out of the cache; close() hands it back. */
public final class ServerHandle implements AutoCloseable {
    public final OpenHandle handle;
    public final TreeConnector session;

    public ServerHandle(OpenHandle handle) {
        this.handle = handle;
        this.session = handle.session;
    }

    @Override
    public final void close() {
        SmbFile.releaseHandle(handle);
    }
}
