package unnamed;

import java.io.IOException;

/** An SMB2 session on a transport: every request sent through it carries its session id. */
public final class SmbSession {
    public final SmbTransport transport;
    public final long sessionId;
    /** The protocol negotiated on the transport before this session was set up. */
    public final NegotiatedProtocol protocol;

    public SmbSession(SmbTransport transport, long sessionId) {
        this.transport = transport;
        this.sessionId = sessionId;
        this.protocol = transport.negotiation.result;
    }

    public final PendingResponse send(PlainData request) throws IOException {
        request.sessionId = sessionId;
        return transport.send(request);
    }
}
