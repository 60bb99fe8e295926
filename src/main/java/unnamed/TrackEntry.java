package unnamed;

import androidx.media3.extractor.mp4.TrackSampleTable;

/**
 * One track of a segment: its sample table, whose sync samples SegmentSeekMap seeks to.
 */
public final class TrackEntry {
    public final TrackSampleTable sampleTable;
    /** Set when the entry describes a usable encryption setup for a fragment's samples. */
    public boolean valid;
    /** Bytes of each sample's own initialization vector; 0 means the constant one in data. */
    public int size;
    public byte[] data;

    public TrackEntry(TrackSampleTable sampleTable) {
        this.sampleTable = sampleTable;
    }
}
