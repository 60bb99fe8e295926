package unnamed;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;

/**
 * A DASH media source's manifest state, as its manifest and time-sync loader callbacks
 * (AppServices, VariantDispatcher) update it. Building the timeline from a manifest, and loading
 * the time offset, are the concrete source's part.
 */
public abstract class DashManifestSource {
    public final LoadEventListener eventDispatcher;
    public final MetadataLoadPolicy errorPolicy;
    public final Handler handler;
    /** Posted to reload the manifest. */
    public final Runnable refreshManifestRunnable;
    public final Object manifestUriLock = new Object();
    public Uri manifestUri;
    public ChunkSource manifest;
    public IOException manifestFatalError;
    public boolean manifestLoadPending;
    public long manifestLoadStartTimestampMs;
    public long manifestLoadEndTimestampMs;
    /** Server time minus elapsed realtime; -9223372036854775807L while unknown. */
    public long elapsedRealtimeOffsetMs = -9223372036854775807L;
    public long expiredManifestPublishTimeUs = -9223372036854775807L;
    public int staleManifestReloadAttempt;
    public int firstPeriodId;

    protected DashManifestSource(LoadEventListener eventDispatcher, MetadataLoadPolicy errorPolicy, Handler handler,
            Runnable refreshManifestRunnable, Uri manifestUri) {
        this.eventDispatcher = eventDispatcher;
        this.errorPolicy = errorPolicy;
        this.handler = handler;
        this.refreshManifestRunnable = refreshManifestRunnable;
        this.manifestUri = manifestUri;
    }

    /** Rebuilds the timeline from manifest; scheduleRefresh plans the next reload of a dynamic one. */
    public abstract void processManifest(boolean scheduleRefresh);

    /** A load of this source (manifest or time sync) was canceled. */
    public abstract void onLoadCanceled(UriLoadTask task, long elapsedRealtimeMs, long loadDurationMs);

    public void onManifestLoadCanceled(UriLoadTask task, long elapsedRealtimeMs, long loadDurationMs) {
        onLoadCanceled(task, elapsedRealtimeMs, loadDurationMs);
    }

    /** Loads the server time from timing's URL, read with parser, to set elapsedRealtimeOffsetMs. */
    public abstract void resolveHttpTiming(CfgColor timing, UriLoader parser);

    /** Sets elapsedRealtimeOffsetMs from NTP time. */
    public abstract void loadNtpTimeOffset();

    public abstract void onUtcTimingError(IOException error);
}
