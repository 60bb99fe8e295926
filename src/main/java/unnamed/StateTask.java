package unnamed;

import android.util.Pair;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import java.io.IOException;

/** Relays an acquired DRM session, with its state, to the playlist's listener. The pair holds the mapped window index and period id. */
public final class StateTask implements Runnable {
    public final MediaSourceEventRelay relay;
    public final Pair pair;
    public final int state;
    public StateTask(MediaSourceEventRelay relay, Pair pair, int state) {
        this.relay = relay;
        this.pair = pair;
        this.state = state;
    }

    @Override
    public void run() {
        relay.dispatcher.eventListener.onDrmSessionAcquired((Integer) pair.first, (MediaPeriodId) pair.second, state);
    }
}
