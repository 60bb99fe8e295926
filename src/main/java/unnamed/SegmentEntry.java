package unnamed;

/** One fragment of a fragmented MP4 file: where its moof box starts, its start time and its duration. */
public final class SegmentEntry {
    public final long position;
    public final long timeUs;
    public final long durationUs;

    public SegmentEntry(long position, long timeUs, long durationUs) {
        this.position = position;
        this.timeUs = timeUs;
        this.durationUs = durationUs;
    }
}
