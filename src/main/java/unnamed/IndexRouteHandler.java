package unnamed;

import java.io.IOException;

/** GET /: the transfer page with the client config put in. */
public final class IndexRouteHandler implements HttpServer.Handler {
    public final int kind;
    public final ServerState state;

    public IndexRouteHandler(int kind, ServerState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse2 response) {
        // The header is set before rendering, so it stays set on a 500 reply.
        response.headers.set("Content-Type", "text/html;charset=utf-8");
        try {
            response.send(state.readIndexHtml(request));
        } catch (IOException e) {
            response.code = 500;
            response.end();
        }
    }
}
