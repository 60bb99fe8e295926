/*
 * Passes every extractor-output call straight through to a delegate. The one exception is a seek
 * map that reports itself as non-seekable: it is swapped for the owner extractor's seek map when
 * the owner has one.
 */
package unnamed;

import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

public final class FallbackWrapper implements ExtractorOutput {

    public final Mp4SegmentExtractor owner;
    public final ExtractorOutput delegate;

    public FallbackWrapper(Mp4SegmentExtractor owner, ExtractorOutput d) {
        this.owner = owner;
        this.delegate = d;
    }

    @Override
    public final void endTracks() {
        delegate.endTracks();
    }

    @Override
    public final TrackOutput track(int id, int type) {
        return delegate.track(id, type);
    }

    @Override
    public final void seekMap(SeekMap map) {
        // Replace a non-seekable map with the owner's map when it has one
        SeekMap seekMap = null;
        if (!map.isSeekable()) {
            seekMap = owner.seekMap;
        }
        // Seekable maps always pass through unchanged. A non-seekable map also passes through when
        // owner.seekMap is null, so the delegate always gets a map.
        SeekMap mapToUse = seekMap != null ? seekMap : map;
        delegate.seekMap(mapToUse);
    }
}
