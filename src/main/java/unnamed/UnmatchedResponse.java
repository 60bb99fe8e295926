package unnamed;

/** A received response whose message id matched no outstanding request: its header. */
public final class UnmatchedResponse {
    public final PacketWrapper header;

    public UnmatchedResponse(PacketWrapper header) {
        this.header = header;
    }
}
