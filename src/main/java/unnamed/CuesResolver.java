package unnamed;

/**
 * Keeps the cue segments of a subtitle track and tells which are shown at a time (CueTimeline).
 */
public interface CuesResolver {
    /** Adds a segment; returns whether it is shown at positionUs. */
    boolean add(SegmentTimeline segment, long positionUs);

    ApiConnectionState getCues(long timeUs);

    long nextChangeAfter(long timeUs);

    long getPrecedingEnd(long timeUs);

    void removeBefore(long timeUs);

    void clear();
}
