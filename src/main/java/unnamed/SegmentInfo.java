package unnamed;

/**
 * The byte range of one segment: its start and length (-1 for the rest of the resource), in the
 * resource at referenceUri (null for the stream's own).
 */
public final class SegmentInfo {
    public final long start;
    public final long length;
    public final String referenceUri;

    public SegmentInfo(long start, long length, String referenceUri) {
        this.start = start;
        this.length = length;
        this.referenceUri = referenceUri;
    }
}
