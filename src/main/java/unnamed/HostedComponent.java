package unnamed;

/** A component living in a host; ValueProvider registers result collectors with the host's state. */
public final class HostedComponent {
    public final ComponentHost host;

    public HostedComponent(ComponentHost host) {
        this.host = host;
    }

    public ComponentHost getHost() {
        return host;
    }
}
