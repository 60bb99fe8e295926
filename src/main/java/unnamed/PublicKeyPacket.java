package unnamed;

/**
 * Field holder; the constructor argument goes straight to the base.
 */
public final class PublicKeyPacket extends TreeNodeBase {
    public int flags;
    public long timestamp;
    public int count;

    public PublicKeyPacket(final int n) {
        super(n);
    }
}
