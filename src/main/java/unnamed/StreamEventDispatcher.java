package unnamed;

/**
 * The source of a stream event: the index and the stream that StreamEventListener callbacks are
 * told about.
 */
public final class StreamEventDispatcher {
    public final int streamIndex;
    public final Http2Stream streamId;

    public StreamEventDispatcher(int streamIndex, Http2Stream streamId) {
        this.streamIndex = streamIndex;
        this.streamId = streamId;
    }
}
