package unnamed;

/**
 * An upload request on the transfer server: the server, the upload's state and the sink its body
 * parts are read into.
 */
public class UploadContext {
    public final ServerState server;
    public final StreamHandle session;
    public final PartSink sink;

    public UploadContext(ServerState server, StreamHandle session, PartSink sink) {
        this.server = server;
        this.session = session;
        this.sink = sink;
    }
}
