package unnamed;

import androidx.media3.extractor.PositionHolder;

/** An extractor that reads one chunk at a time into the chunk's outputs. */
public final class d40 {
    /** Passed to every read; a chunk is read straight through, so the extractor never seeks. */
    public static final PositionHolder READ_LIMIT = new PositionHolder();

    public final MediaExtractor2 extractor;
    public ThumbnailLoader2 output;
    public long endTimeUs;

    public d40(MediaExtractor2 extractor) {
        this.extractor = extractor;
    }

    /**
     * Starts a chunk: samples go to output, and the extractor restarts at startTimeUs (0 when
     * -9223372036854775807L, unset). endTimeUs bounds the chunk, unset likewise.
     */
    public void init(ThumbnailLoader2 output, long startTimeUs, long endTimeUs) {
        this.output = output;
        this.endTimeUs = endTimeUs;
        this.extractor.seek(0L, startTimeUs == -9223372036854775807L ? 0L : startTimeUs);
    }
}
