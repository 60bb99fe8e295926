package unnamed;

/** Answers a streamed upload once its body has ended: the response is sent to the session that made it. */
public final class UploadCompletionHandler {
    public final ServerState server;
    public final UploadProgress progress;
    public final HttpResponse2 response;
    public final SessionInfo session;

    public UploadCompletionHandler(ServerState server, UploadProgress progress, HttpResponse2 response, SessionInfo session) {
        this.server = server;
        this.progress = progress;
        this.response = response;
        this.session = session;
    }
}
