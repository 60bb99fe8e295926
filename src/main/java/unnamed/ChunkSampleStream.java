/*
 * Tracks a playback position and a pending reset for one track type, and keeps the rest of what it
 * is given only to hold it. A seek stores the reset, and continueLoading applies it once. Release
 * ends readiness and loading, and makes both position getters report Long.MIN_VALUE.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.LoadingInfo;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionManager;

/** Sample stream of one track type, fed by a chunk source; holds what the period passes it. */
public final class ChunkSampleStream implements ChannelIn, ContinuousLoader {
    public final int trackType;
    public final int[] embeddedTrackTypes;
    public final Format[] embeddedTrackFormats;
    public final SsChunkSource chunkSource;
    public final LoadContinuation callback;
    public final Clock clock;
    public long positionUs;
    public final DrmSessionManager drmSessionManager;
    public final PointPair pointPair;
    public final MetadataLoadPolicy metadataPolicy;
    public final ChunkSourceFactory chunkSourceFactory;
    public final boolean loading;
    public final long durationUs;
    public final DrmSession drmSession;
    /**
     * Long.MIN_VALUE means no reset is pending; any other value blocks isReady until
     * continueLoading applies it.
     */
    public long pendingResetPositionUs;
    public boolean released;
    public Object releaseCallback;

    public ChunkSampleStream(int trackType, int[] embeddedTrackTypes, Format[] embeddedTrackFormats,
            SsChunkSource chunkSource, LoadContinuation callback, Clock clock, long positionUs,
            DrmSessionManager drmSessionManager, PointPair pointPair, MetadataLoadPolicy metadataPolicy,
            ChunkSourceFactory chunkSourceFactory, boolean loading, long durationUs, DrmSession drmSession) {
        this.trackType = trackType;
        this.embeddedTrackTypes = embeddedTrackTypes;
        this.embeddedTrackFormats = embeddedTrackFormats;
        this.chunkSource = chunkSource;
        this.callback = callback;
        this.clock = clock;
        this.positionUs = positionUs;
        this.drmSessionManager = drmSessionManager;
        this.pointPair = pointPair;
        this.metadataPolicy = metadataPolicy;
        this.chunkSourceFactory = chunkSourceFactory;
        this.loading = loading;
        this.durationUs = durationUs;
        this.drmSession = drmSession;
        // A new stream has no pending reset, so it is ready until setPendingSeek or seekTo.
        this.pendingResetPositionUs = Long.MIN_VALUE;
    }

    public void setPendingSeek(long positionUs) {
        this.pendingResetPositionUs = positionUs;
    }

    public void seekTo(long positionUs) {
        this.positionUs = positionUs;
        // Setting both makes isReady false until the next continueLoading. For example,
        // seekTo(5000000) followed by continueLoading leaves positionUs at 5000000 and returns
        // true.
        this.pendingResetPositionUs = positionUs;
    }

    public void discardBuffer(long positionUs) {
        // The position only moves forward: at 8, discardBuffer(3) keeps 8 and discardBuffer(10)
        // gives 10.
        if (positionUs > this.positionUs) {
            this.positionUs = positionUs;
        }
    }

    public void release(Object releaseCallback) {
        this.releaseCallback = releaseCallback;
        this.released = true;
    }

    @Override
    public boolean isReady() {
        return !released && pendingResetPositionUs == Long.MIN_VALUE;
    }

    @Override
    public long getBufferedPositionUs() {
        return released ? Long.MIN_VALUE : positionUs;
    }

    @Override
    public long getNextLoadPositionUs() {
        return released ? Long.MIN_VALUE : positionUs;
    }

    @Override
    public boolean continueLoading(LoadingInfo loadingInfo) {
        // The method returns true only when a pending reset is applied, and resetting the field to
        // the sentinel makes the next call return false.
        if (!released && pendingResetPositionUs != Long.MIN_VALUE) {
            positionUs = pendingResetPositionUs;
            pendingResetPositionUs = Long.MIN_VALUE;
            return true;
        }
        return false;
    }

    @Override
    public boolean isLoading() {
        return loading && !released;
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
    }
}
