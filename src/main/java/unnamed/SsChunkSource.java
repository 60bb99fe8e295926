package unnamed;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.SeekParameters;

/** Chunk source of one stream element of a manifest, loading through its data source. */
public final class SsChunkSource {
    public final LoadErrorHandler loadErrorHandler;
    public final SsManifest manifest;
    public final int streamElementIndex;
    public TrackSelection selection;
    public final DataSource dataSource;
    public final ResourceLookup subtitleLookup;
    public final boolean parseSubtitles;

    public SsChunkSource(LoadErrorHandler loadErrorHandler, SsManifest manifest, int streamElementIndex,
            TrackSelection selection, DataSource dataSource, ResourceLookup subtitleLookup,
            boolean parseSubtitles) {
        this.loadErrorHandler = loadErrorHandler;
        this.manifest = manifest;
        this.streamElementIndex = streamElementIndex;
        this.selection = selection;
        this.dataSource = dataSource;
        this.subtitleLookup = subtitleLookup;
        this.parseSubtitles = parseSubtitles;
    }

    /** The manifest gives no chunk start times here, so the position is kept. */
    public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        return positionUs;
    }
}
