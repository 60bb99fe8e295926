package unnamed;

/**
 * What the video player tracks about playback progress. Watch time: the open segment
 * (segmentStartMs..segmentEndMs, Long.MIN_VALUE when none), the last position, seeking, stalls
 * and events, and the total watchedMs. Damaged-audio skipping: the open damaged region
 * (regionStartMs, Long.MIN_VALUE when none), the furthest position reached in it, the last skip
 * target, the skips tried in this region and in total, the time skipped in total, and whether a
 * skip is still to land.
 */
public final class ProgressTracker {
    public long segmentStartMs = Long.MIN_VALUE;
    public long segmentEndMs = Long.MIN_VALUE;
    public long lastPositionMs = Long.MIN_VALUE;
    public long watchedMs;
    public boolean seeking;
    public int stallCount;
    public int eventCount;

    public long regionStartMs = Long.MIN_VALUE;
    public long furthestMs = Long.MIN_VALUE;
    public long lastTargetMs = Long.MIN_VALUE;
    public int attempts;
    public int totalAttempts;
    public long totalSkippedMs;
    public boolean skipPending;

    /** As a zip task's progress: bytes done, whether cancelling was asked for, and the state (4 = cancelled). */
    public long workCompleted;
    public boolean cancelRequested;
    public int state;

    public void advance(int bytes) {
        workCompleted += bytes;
    }

    /** Moves the furthest position of the damaged region forward to positionMs. */
    public void recordPosition(long positionMs) {
        if (furthestMs == Long.MIN_VALUE || positionMs > furthestMs) {
            furthestMs = positionMs;
        }
    }
}
