package unnamed;

import android.util.Pair;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import java.io.IOException;

/** Relays a DRM session manager error to the playlist's listener. The pair holds the mapped window index and period id. */
public final class ErrorTask implements Runnable {
    public final MediaSourceEventRelay relay;
    public final Pair pair;
    public final Exception error;
    public final int kind;
    public ErrorTask(MediaSourceEventRelay relay, Pair pair, Exception error, int kind) {
        this.relay = relay;
        this.pair = pair;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        relay.dispatcher.eventListener.onDrmSessionManagerError((Integer) pair.first, (MediaPeriodId) pair.second, error);
    }
}
