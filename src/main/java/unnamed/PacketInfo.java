package unnamed;

/**
 * An outstanding SMB2 request: the tree and session it was sent on.
 */
public final class PacketInfo {

    public final long treeId;
    public final long sessionId;

    public PacketInfo(long treeId, long sessionId) {
        this.treeId = treeId;
        this.sessionId = sessionId;
    }
}
