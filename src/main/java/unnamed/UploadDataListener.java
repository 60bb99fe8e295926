package unnamed;

/**
 * The multipart callback of an upload body: the server, the upload and the body's receiver, read by
 * TaggedValueHolder as the UploadContext of each part.
 */
public final class UploadDataListener extends UploadContext {
    public UploadDataListener(ServerState server, UploadProgress progress, StreamingBody body) {
        super(server, progress, body.receiver);
    }
}
