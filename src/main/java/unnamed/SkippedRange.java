package unnamed;

/** A damaged region the video player got past: where playback resumed and how much was skipped. */
public final class SkippedRange {
    public final long endMs;
    public final long skippedMs;

    public SkippedRange(long endMs, long skippedMs) {
        this.endMs = endMs;
        this.skippedMs = skippedMs;
    }
}
