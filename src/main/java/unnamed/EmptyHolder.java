package unnamed;

/** A {@link Connector} that takes no tracks: for extractors that are never asked for output. */
public final class EmptyHolder implements Connector {
    @Override
    public void reset() {
    }

    @Override
    public TrackSink openChannel(int id, int trackType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void submit(SeekMap3 event) {
        throw new UnsupportedOperationException();
    }
}
