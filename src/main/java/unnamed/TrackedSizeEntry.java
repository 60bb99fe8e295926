/*
 * A BaseHeader with two lengths. The copy constructor sets both size and cachedSize from the other
 * entry's size and copies its position.
 */
package unnamed;

public class TrackedSizeEntry extends BaseHeader {

    public static final Logger2 logger = Loggers.forClass(TrackedSizeEntry.class);

    public long size;
    public long cachedSize;

    public TrackedSizeEntry(TrackedSizeEntry other) {
        super(other);
        this.size = other.size;
        this.cachedSize = other.size;
        this.position = other.position;
    }
    public TrackedSizeEntry(BaseHeader base) {
        super(base);
    }
}
