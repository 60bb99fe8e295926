package unnamed;

/**
 * Forwards every call to the delegate, but substitutes the owner's seek map for a non-seekable
 * one.
 */
public final class FallbackWrapper implements Connector {

    public final Mp4SegmentExtractor owner;
    public final Connector delegate;

    public FallbackWrapper(Mp4SegmentExtractor owner, Connector d) {
        this.owner = owner;
        this.delegate = d;
    }

    @Override
    public final void reset() {
        delegate.reset();
    }

    @Override
    public final TrackSink openChannel(int chainedChunkIndex, int containerIndentSize) {
        return delegate.openChannel(chainedChunkIndex, containerIndentSize);
    }

    @Override
    public final void submit(SeekMap3 map) {
        // Replace a non-seekable map with the owner's map when it has one
        Object seekMap = null;
        if (!map.isSeekable()) {
            seekMap = owner.seekMap;
        }
        // A seekable map, or an owner without a map, passes through unchanged.
        SeekMap3 mapToUse = seekMap != null ? (SeekMap3)seekMap : map;
        delegate.submit(mapToUse);
    }
}
