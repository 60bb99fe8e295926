/*
 * Seek map over several tracks' sample tables. For a target time it takes a primary-track sync
 * sample at or before that time, falling back to one after it. When that sample is earlier than
 * the target, it also takes the next sync sample after the target. Each other track then lowers
 * the byte offsets to its own nearby sync sample, so reading from the returned position reaches
 * every track's data.
 */
package unnamed;

import androidx.media3.extractor.SeekMap.SeekPoints;
import androidx.media3.extractor.SeekPoint;
import androidx.media3.extractor.mp4.TrackSampleTable;
public final class SegmentSeekMap implements SeekMap3 {
    public final long durationUs;
    public final TrackEntry[] segments;
    public final int primaryTrackIndex;

    /**
     * The index is -1 when no track is primary.
     */
    public SegmentSeekMap(long j, TrackEntry[] trackEntries, int i) {
        this.durationUs = j;
        this.segments = trackEntries;
        this.primaryTrackIndex = i;
    }

    @Override // unnamed.SeekMap3
    public final boolean isSeekable() {
        return true;
    }

    @Override // unnamed.SeekMap3
    public final SeekPoints getSeekPoints(long j) {
        TrackEntry[] trackEntries = this.segments;
        int length = trackEntries.length;
        SeekPoint start = SeekPoint.START;
        if (length == 0) {
            // With no tracks, both points are the start point.
            return new SeekPoints(start, start);
        }
        int primaryIndex = this.primaryTrackIndex;
        long firstTimeUs;
        long secondTimeUs;
        long secondOffset;
        long firstOffset;
        // -9223372036854775807L marks an unset time
        if (primaryIndex != -1) {
            TrackSampleTable sampleTable = trackEntries[primaryIndex].sampleTable;
            int sampleIndex = sampleTable.getIndexOfEarlierOrEqualSynchronizationSample(j);
            if (sampleIndex == -1) {
                sampleIndex = sampleTable.getIndexOfLaterOrEqualSynchronizationSample(j);
            }
            long[] offsets = sampleTable.offsets;
            long[] timestampsUs = sampleTable.timestampsUs;
            // If the primary track has no sync sample on either side, the result is also the start
            // point.
            if (sampleIndex == -1) {
                return new SeekPoints(start, start);
            }
            firstTimeUs = timestampsUs[sampleIndex];
            firstOffset = offsets[sampleIndex];
            // Example: sync samples at 0, 2000000 and 4000000 us have offsets 100, 5000 and 9000.
            // Seeking to 3000000 gives index 1 at 2000000, which is earlier than the target and
            // not the last sample, so the later sync sample at 4000000, offset 9000, becomes the
            // second point.
            if (firstTimeUs < j && sampleIndex < sampleTable.sampleCount - 1) {
                int laterIndex = sampleTable.getIndexOfLaterOrEqualSynchronizationSample(j);
                if (laterIndex != -1 && laterIndex != sampleIndex) {
                    secondTimeUs = timestampsUs[laterIndex];
                    secondOffset = offsets[laterIndex];
                } else {
                    secondOffset = -1L;
                    secondTimeUs = -9223372036854775807L;
                }
            } else {
                secondOffset = -1L;
                secondTimeUs = -9223372036854775807L;
            }
        } else {
            // Without a primary track, the target time is used as is. The offset starts at
            // Long.MAX_VALUE so the first matching track sets it, and it stays Long.MAX_VALUE if
            // no track has a sync sample.
            firstOffset = Long.MAX_VALUE;
            firstTimeUs = j;
            secondOffset = -1L;
            secondTimeUs = -9223372036854775807L;
        }
        for (int i = 0; i < trackEntries.length; i++) {
            if (i != primaryIndex) {
                TrackSampleTable sampleTable = trackEntries[i].sampleTable;
                long[] offsets = sampleTable.offsets;
                int sampleIndex = sampleTable.getIndexOfEarlierOrEqualSynchronizationSample(firstTimeUs);
                if (sampleIndex == -1) {
                    sampleIndex = sampleTable.getIndexOfLaterOrEqualSynchronizationSample(firstTimeUs);
                }
                if (sampleIndex != -1) {
                    // Taking the minimum keeps the earliest byte position. In the example, another
                    // track whose sync sample near 2000000 sits at offset 4000 lowers the first
                    // offset from 5000 to 4000.
                    firstOffset = Math.min(offsets[sampleIndex], firstOffset);
                }
                if (secondTimeUs != -9223372036854775807L) {
                    int secondIndex = sampleTable.getIndexOfEarlierOrEqualSynchronizationSample(secondTimeUs);
                    if (secondIndex == -1) {
                        secondIndex = sampleTable.getIndexOfLaterOrEqualSynchronizationSample(secondTimeUs);
                    }
                    if (secondIndex != -1) {
                        secondOffset = Math.min(offsets[secondIndex], secondOffset);
                    }
                }
            }
        }
        SeekPoint firstPoint = new SeekPoint(firstTimeUs, firstOffset);
        if (secondTimeUs == -9223372036854775807L) {
            // With only one point, both halves of the pair are the same.
            return new SeekPoints(firstPoint, firstPoint);
        }
        SeekPoint secondPoint = new SeekPoint(secondTimeUs, secondOffset);
        return new SeekPoints(firstPoint, secondPoint);
    }

    @Override // unnamed.SeekMap3
    public final long getDurationUs() {
        return this.durationUs;
    }
}
