package unnamed;

import android.util.Pair;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import java.io.IOException;

/** Relays a reset stream's load data to the playlist's listener. The pair holds the mapped window index and period id. */
public final class LoadDataTask implements Runnable {
    public final MediaSourceEventRelay relay;
    public final Pair pair;
    public final MediaLoadData mediaLoadData;
    public final int kind;
    public LoadDataTask(MediaSourceEventRelay relay, Pair pair, MediaLoadData mediaLoadData, int kind) {
        this.relay = relay;
        this.pair = pair;
        this.mediaLoadData = mediaLoadData;
        this.kind = kind;
    }

    @Override
    public void run() {
        relay.dispatcher.eventListener.onResetStream((Integer) pair.first, (MediaPeriodId) pair.second, mediaLoadData);
    }
}
