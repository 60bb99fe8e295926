package unnamed;

/**
 * A byte range of a media segment: the URI it is resolved against, its start offset and its
 * length (C.LENGTH_UNSET when open).
 */
public final class SegmentRange {
    public final String baseUri;
    public final long startOffset;
    public final long length;

    public SegmentRange(String baseUri, long startOffset, long length) {
        this.baseUri = baseUri;
        this.startOffset = startOffset;
        this.length = length;
    }
}
