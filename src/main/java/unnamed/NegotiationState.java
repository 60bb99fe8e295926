package unnamed;

/** The negotiation of a transport: result is null until the server answered NEGOTIATE. */
public final class NegotiationState {
    public NegotiatedProtocol result;
}
