package unnamed;

/** Routes SMB requests to a server's shares; a path on another server is rerouted to that server first. */
public interface Router {
    Logger2 logger = new Logger2("Router");

    /** The router for the server that source names. */
    Router reroute(SmbPath source);

    /** The route (a connected share) for share on this router's server. */
    Object route(String share);
}
