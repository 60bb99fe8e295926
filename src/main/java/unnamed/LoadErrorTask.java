/*
 * Forwards one load failure to the event listener held by the relay's dispatcher. The pair's first
 * and second are cast to the window index and period id only when the task runs, so a pair holding
 * other types throws ClassCastException at that point.
 */
package unnamed;

import android.util.Pair;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import java.io.IOException;

/** Relays a failed load to the playlist's listener. The pair holds the mapped window index and period id. */
public final class LoadErrorTask implements Runnable {
    public final MediaSourceEventRelay relay;
    public final Pair pair;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;
    public final IOException error;
    public final boolean wasCanceled;
    public LoadErrorTask(MediaSourceEventRelay relay, Pair pair, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        this.relay = relay;
        this.pair = pair;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    @Override
    public void run() {
        // wasCanceled goes through unchanged, so the listener can tell a cancelled load from one
        // that failed.
        relay.dispatcher.eventListener.onFailure((Integer) pair.first, (MediaPeriodId) pair.second, loadEventInfo, mediaLoadData, error, wasCanceled);
    }
}
