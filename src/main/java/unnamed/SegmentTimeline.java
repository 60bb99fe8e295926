/*
 * Holds a copied segment list together with a start time, a duration and an end time derived from
 * those two.
 */
package unnamed;

import java.util.List;

public final class SegmentTimeline {
    public final long durationUs;
    public final long endTimeUs;
    public final BundleListBuilderResult segments;
    public final long startTimeUs;

    public SegmentTimeline(long j, long j2, List list) {
        this.segments = BundleListBuilderResult.copyOf(list);
        this.startTimeUs = j;
        this.durationUs = j2;
        // If either input equals -9223372036854775807, the end takes that value too; otherwise it
        // is the sum. For example, start 2000000 and duration 500000 give 2500000.
        this.endTimeUs = j != -9223372036854775807L && j2 != -9223372036854775807L ? j + j2 : -9223372036854775807L;
    }
}
