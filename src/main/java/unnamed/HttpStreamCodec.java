package unnamed;

/**
 * An HTTP/1 exchange on a connection: carrier supplies the response source, connection is told when
 * the connection must not be reused, state is the stage of the exchange (5 reading the response
 * body, 6 closed).
 */
public final class HttpStreamCodec {
    public static final Headers EMPTY_HEADERS = Headers.EMPTY;

    public final ApiHttpClient client;
    public final CodecCarrier carrier;
    public final CodecCarrier connection;
    public int state;

    public HttpStreamCodec(ApiHttpClient client, CodecCarrier carrier) {
        this.client = client;
        this.carrier = carrier;
        this.connection = carrier;
    }
}
