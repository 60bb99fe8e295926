package unnamed;

/** Takes the parts of a streamed upload body for the server, counting them into the upload's progress. */
public final class UploadDataListener {
    public final ServerState server;
    public final UploadProgress progress;
    public final StreamingBody body;

    public UploadDataListener(ServerState server, UploadProgress progress, StreamingBody body) {
        this.server = server;
        this.progress = progress;
        this.body = body;
    }
}
