package unnamed;

/** A host named by a WS-Discovery answer and the XAddrs location it came with (may be null). */
public final class WsdHost {
    public final String host;
    public final String location;

    public WsdHost(String host, String location) {
        this.host = host;
        this.location = location;
    }
}
