package unnamed;

/** GET /pair: tells the page whether its session cookie is paired. */
public final class PairRouteHandler implements HttpServer.Handler {
    public final int kind;
    public final ServerState state;

    public PairRouteHandler(int kind, ServerState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse2 response) {
        ServerState.sendAuthStatus(response, state.isAuthenticated(request));
    }
}
