package unnamed;

import java.io.IOException;

/**
 * The connection SMB2 requests go out on: negotiation holds what was agreed with the server; send
 * writes a request and returns the response to wait for.
 */
public abstract class SmbTransport {
    public final NegotiationState negotiation = new NegotiationState();

    public abstract PendingResponse send(PlainData request) throws IOException;
}
