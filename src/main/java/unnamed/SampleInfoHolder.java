/*
 * Mutable flags and counters that track samples as they are written.
 */
package unnamed;

public final class SampleInfoHolder {
    public boolean upstreamFormatSet;
    public boolean ended;
    public long largestTimestampUs;
    public long bytesOffset;
    public boolean lastSampleKeyframe;
    public boolean endOfStream;

    public SampleInfoHolder() {
        // Starts below any real timestamp, so the first value compared against it replaces it.
        this.largestTimestampUs = Long.MIN_VALUE;
    }

    // Leaves every field at its default value.
    public SampleInfoHolder(int marker) {}
}
