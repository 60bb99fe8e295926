package unnamed;

import android.util.Pair;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import java.io.IOException;

/** Relays a created media period to the playlist's listener. The pair holds the mapped window index and period id. */
public final class PeriodEventTask implements Runnable {
    public final MediaSourceEventRelay relay;
    public final Pair pair;
    public final int kind;
    public PeriodEventTask(MediaSourceEventRelay relay, Pair pair, int kind) {
        this.relay = relay;
        this.pair = pair;
        this.kind = kind;
    }

    @Override
    public void run() {
        relay.dispatcher.eventListener.onMediaPeriodCreated((Integer) pair.first, (MediaPeriodId) pair.second);
    }
}
