package unnamed;

/**
 * The object of a {@link RangeCacheHandler} message: a position under a key.
 */
public final class RangeMessage {
    public final long position;
    public final long key;

    public RangeMessage(long position, long key) {
        this.position = position;
        this.key = key;
    }
}
