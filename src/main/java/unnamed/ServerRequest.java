package unnamed;

/** A request to the file web server: its path, its parsed body and the client's session token. */
public final class ServerRequest {
    public final String path;
    public final RequestBody body;
    /** The session token the client sent, or null. */
    public String token;

    public ServerRequest(String path, RequestBody body) {
        this.path = path;
        this.body = body;
    }
}
