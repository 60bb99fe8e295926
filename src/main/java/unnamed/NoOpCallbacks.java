/*
 * Connector that ignores reset and submit and returns a new DefaultResult from each openChannel
 * call.
 */
package unnamed;

public final class NoOpCallbacks implements Connector {
    @Override
    public final void reset() {
    }

    @Override
    public final TrackSink openChannel(int id, int flags) {
        return new DefaultResult();
    }

    @Override
    public final void submit(SeekMap3 event) {
    }
}
