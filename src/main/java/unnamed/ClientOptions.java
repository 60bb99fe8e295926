package unnamed;

/** Options of a client that need nothing set: the default transport, no telemetry. */
public final class ClientOptions implements TransportFactory {
    public static final ClientOptions DEFAULT = new ClientOptions();
}
