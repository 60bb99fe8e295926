/*
 * Captures one push-promise event so that run can deliver it later. The pair is unpacked only at
 * run time, and the event goes to whichever event listener the relay's dispatcher holds at that
 * moment.
 */
package unnamed;

import android.util.Pair;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import java.io.IOException;

/** Relays a load's push-promise event to the playlist's listener. The pair holds the mapped window index and period id. */
public final class PushPromiseTask implements Runnable {
    public final MediaSourceEventRelay relay;
    public final Pair pair;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;
    public final int kind;
    public PushPromiseTask(MediaSourceEventRelay relay, Pair pair, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int kind) {
        this.relay = relay;
        this.pair = pair;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The casts throw ClassCastException unless the pair holds an Integer first and a
        // MediaPeriodId second.
        relay.dispatcher.eventListener.onPushPromise((Integer) pair.first, (MediaPeriodId) pair.second, loadEventInfo, mediaLoadData);
    }
}
