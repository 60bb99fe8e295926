/*
 * Holds a window start time, a timeline, a chunk extractor, an allocator, a segment index and
 * periodOffsetUs, which the code uses as a shift in segment numbers. advanceTo builds a new
 * instance for an updated timeline and moves the shift so that numbers seen by callers stay
 * continuous when the index is replaced. The query methods subtract the shift before asking the
 * index.
 */
package unnamed;

import androidx.media3.exoplayer.source.BehindLiveWindowException;
import androidx.media3.exoplayer.source.chunk.ChunkExtractor;
import androidx.media3.exoplayer.upstream.Allocator;

public final class WindowPeriod {
    public final long windowStartUs;

    public final Timeline2 timeline;

    public final ChunkExtractor mediaPeriodQueue;

    public final long periodOffsetUs;

    public final Allocator allocator;

    public final SeekMap segmentIndex;

    public WindowPeriod(
            long windowStartUs,
            Timeline2 timeline,
            ChunkExtractor mediaPeriodQueue,
            Allocator allocator,
            long periodOffsetUs,
            SeekMap segmentIndex) {
        this.windowStartUs = windowStartUs;
        this.timeline = timeline;
        this.mediaPeriodQueue = mediaPeriodQueue;
        this.periodOffsetUs = periodOffsetUs;
        this.allocator = allocator;
        this.segmentIndex = segmentIndex;
    }

    public WindowPeriod advanceTo(long windowStartUs, Timeline2 timeline)
            throws BehindLiveWindowException {
        SeekMap oldIndex = this.timeline.getIndex();
        SeekMap newIndex = timeline.getIndex();

        // With no old index the result has no index either and keeps the shift.
        if (oldIndex == null) {
            return new WindowPeriod(windowStartUs, timeline, this.mediaPeriodQueue, allocator, periodOffsetUs, oldIndex);
        }

        // A non-explicit old index is simply replaced, with the shift unchanged.
        if (!oldIndex.isExplicit()) {
            return new WindowPeriod(windowStartUs, timeline, mediaPeriodQueue, allocator, periodOffsetUs, newIndex);
        }

        long windowOffsetInIndex = oldIndex.getSegmentCount(windowStartUs);
        // An old index with no segments in the window is replaced without moving the shift.
        if (windowOffsetInIndex == 0) {
            return new WindowPeriod(windowStartUs, timeline, mediaPeriodQueue, allocator, periodOffsetUs, newIndex);
        }

        long oldFirstSegmentNum = oldIndex.getFirstSegmentNum();
        long oldFirstSegmentStartTimeUs = oldIndex.getTimeUs(oldFirstSegmentNum);
        // For example, first segment 10 and count 5 give last segment 14.
        long oldLastSegmentNum = oldFirstSegmentNum + windowOffsetInIndex - 1;
        long oldLastSegmentEndTimeUs = oldIndex.getTimeUs(oldLastSegmentNum) + oldIndex.getDurationUs(oldLastSegmentNum, windowStartUs);

        long newFirstSegmentNum = newIndex.getFirstSegmentNum();
        long newFirstSegmentStartTimeUs = newIndex.getTimeUs(newFirstSegmentNum);
        long newPeriodOffsetUs;
        // For example, old last 14, new first 3 and shift 0 give 12, so caller number 15 maps to
        // new segment 3, right after 14.
        if (oldLastSegmentEndTimeUs == newFirstSegmentStartTimeUs) {
            // The new index continues where the old one ended, with no overlap.
            newPeriodOffsetUs = periodOffsetUs + (oldLastSegmentNum + 1 - newFirstSegmentNum);
        } else if (oldLastSegmentEndTimeUs < newFirstSegmentStartTimeUs) {

            throw new BehindLiveWindowException();
        } else if (newFirstSegmentStartTimeUs < oldFirstSegmentStartTimeUs) {

            newPeriodOffsetUs = periodOffsetUs
                    - (newIndex.getSegmentNum(oldFirstSegmentStartTimeUs, windowStartUs) - oldFirstSegmentNum);
        } else {
            // The new index overlaps with the old.
            newPeriodOffsetUs = periodOffsetUs
                    + (oldIndex.getSegmentNum(newFirstSegmentStartTimeUs, windowStartUs) - newFirstSegmentNum);
        }
        return new WindowPeriod(windowStartUs, timeline, mediaPeriodQueue, allocator, newPeriodOffsetUs, newIndex);
    }

    /**
     * Returns the last available segment number in caller numbering: first available 5, shift 2
     * and count 4 give 10.
     */
    public long getEndUs(long nowUnixTimeUs) {
        long firstAvailableSegmentNum =
                segmentIndex.getFirstAvailableSegmentNum(windowStartUs, nowUnixTimeUs) + periodOffsetUs;
        return segmentIndex.getAvailableSegmentCount(windowStartUs, nowUnixTimeUs)
                + firstAvailableSegmentNum - 1;
    }


    /**
     * Returns the index's segment count for windowStartUs.
     */
    public long getDurationUs() {
        return segmentIndex.getSegmentCount(windowStartUs);
    }

    /**
     * Maps the caller number through the shift and returns that segment's end time, its start plus
     * its duration.
     */
    public long getPeriodTimeUs(long segmentNum) {
        long periodTimeUs = segmentIndex.getTimeUs(segmentNum - periodOffsetUs);
        return periodTimeUs + segmentIndex.getDurationUs(segmentNum - periodOffsetUs, windowStartUs);
    }

    public long getSegmentStartUs(long segmentNum) {
        return segmentIndex.getTimeUs(segmentNum - periodOffsetUs);
    }

    /**
     * True for an explicit index or the sentinel duration -9223372036854775807 (Long.MIN_VALUE +
     * 1); otherwise the segment must end at or before periodDurationUs.
     */
    public boolean isWithinDuration(long segmentNum, long periodDurationUs) {
        return segmentIndex.isExplicit() || periodDurationUs == -9223372036854775807L
                || getPeriodTimeUs(segmentNum) <= periodDurationUs;
    }
}
