package unnamed;

/** The progress of one upload to the transfer server: its declared size (-1 unknown) and the bytes received. */
public final class UploadProgress {
    public final ServerState server;
    public final long size;
    public volatile long received;

    public UploadProgress(ServerState server, long size) {
        this.server = server;
        this.size = size;
    }
}
