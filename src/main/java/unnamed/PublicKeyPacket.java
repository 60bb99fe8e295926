package unnamed;

/**
 * Field holder; the constructor argument goes straight to the base.
 */
public final class PublicKeyPacket extends TreeNodeBase {
    public int flags;
    public long timestamp;
    public int count;
    /** As a ZIP64 end-of-central-directory locator: the offset of the ZIP64 record. */
    public long recordOffset;

    public PublicKeyPacket(final int n) {
        super(n);
    }
}
