package unnamed;

/** Serves the DELETE form requests of the file web server. */
public interface RequestHandler {
    void serveDelete(ServerRequest request, ServerResponse response);
}
