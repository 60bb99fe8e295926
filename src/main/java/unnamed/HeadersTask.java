package unnamed;

import android.util.Pair;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import java.io.IOException;

/** Relays a load's headers event to the playlist's listener. The pair holds the mapped window index and period id. */
public final class HeadersTask implements Runnable {
    public final MediaSourceEventRelay relay;
    public final Pair pair;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;
    public HeadersTask(MediaSourceEventRelay relay, Pair pair, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        this.relay = relay;
        this.pair = pair;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public void run() {
        relay.dispatcher.eventListener.onHeaders((Integer) pair.first, (MediaPeriodId) pair.second, loadEventInfo, mediaLoadData);
    }
}
