package unnamed;

import androidx.media3.extractor.mp4.TrackSampleTable;

/**
 * One track of a segment: its sample table, whose sync samples SegmentSeekMap seeks to.
 */
public final class TrackEntry {
    public final TrackSampleTable sampleTable;

    public TrackEntry(TrackSampleTable sampleTable) {
        this.sampleTable = sampleTable;
    }
}
