/*
 * Contract for resetting, opening a TrackSink per id and track type, and submitting SeekMap3
 * events.
 */
package unnamed;

public interface Connector {
   EmptyHolder EMPTY = new EmptyHolder();

    void reset();

    TrackSink openChannel(int id, int trackType);

    void submit(SeekMap3 event);
}
