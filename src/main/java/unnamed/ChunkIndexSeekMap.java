/*
 * Exposes a media3 ChunkIndex through the SeekMap interface, with each chunk as one segment
 * numbered from 0 to index.length - 1. Times passed in are shifted forward by timeOffsetUs before
 * the chunk start times are searched. Times passed out are shifted back by the same amount, so
 * both directions agree. Segment counts ignore their arguments and always equal the chunk count.
 */
package unnamed;

import androidx.media3.extractor.ChunkIndex;

public final class ChunkIndexSeekMap implements SeekMap {
    public final ChunkIndex index;
    public final long timeOffsetUs;

    public ChunkIndexSeekMap(ChunkIndex chunkIndex, long j) {
        this.index = chunkIndex;
        this.timeOffsetUs = j;
    }

    @Override // unnamed.SeekMap
    public final long getDurationUs(long j, long j2) {
        return this.index.durationsUs[(int) j];
    }

    @Override // unnamed.SeekMap
    public final long getFirstAvailableSegmentNum(long j, long j2) {
        return 0L;
    }

    @Override // unnamed.SeekMap
    public final long getFirstSegmentNum() {
        return 0L;
    }

    @Override // unnamed.SeekMap
    public final long getNextSegmentAvailableTimeUs(long j, long j2) {
        return -9223372036854775807L;
    }

    @Override // unnamed.SeekMap
    public final long getAvailableSegmentCount(long j, long j2) {
        return this.index.length;
    }

    @Override // unnamed.SeekMap
    public final SegmentInfo getSegmentUrl(long j) {
        int i = (int) j;
        ChunkIndex chunkIndex = this.index;
        // The segment is the chunk's byte range, its offset and size, with the third argument left
        // null.
        return new SegmentInfo(chunkIndex.offsets[i], chunkIndex.sizes[i], null);
    }

    @Override // unnamed.SeekMap
    public final long getSegmentNum(long j, long j2) {
        return Constants.binarySearchFloor(this.index.timesUs, this.timeOffsetUs + j, true);
    }

    @Override // unnamed.SeekMap
    public final long getTimeUs(long j) {
        // Example: with timesUs {1_000_000, 3_000_000} and timeOffsetUs 1_000_000, segment 1 maps
        // to 2_000_000.
        return this.index.timesUs[(int) j] - this.timeOffsetUs;
    }

    @Override // unnamed.SeekMap
    public final long getSegmentCount(long j) {
        return this.index.length;
    }

    @Override // unnamed.SeekMap
    public final boolean isExplicit() {
        return true;
    }
}
