package unnamed;

/**
 * One answer of a SeekReader: type 0 the target was found at position, -1 the target lies before
 * the scanned range (timestamp is the first one seen there), -2 it lies after it (timestamp is the
 * last one seen), -3 the range held no timestamp.
 */
public final class SeekResult {
    /** No timestamp in the scanned range: the search stops. */
    public static final SeekResult NOT_FOUND = new SeekResult(-3, -9223372036854775807L, -1L);

    public final int type;
    public final long timestamp;
    public final long position;

    public SeekResult(int type, long timestamp, long position) {
        this.type = type;
        this.timestamp = timestamp;
        this.position = position;
    }
}
