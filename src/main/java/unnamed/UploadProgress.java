package unnamed;

/**
 * One multipart upload to the transfer server, as its parser (TaggedValueHolder) fills it: the
 * file it is written to, the name sent in a form field and the size the client declared (-1
 * unknown).
 */
public final class UploadProgress extends StreamHandle {
    public UploadProgress(ServerState server, long size) {
        this.server = server;
        this.expectedLength = size;
    }
}
