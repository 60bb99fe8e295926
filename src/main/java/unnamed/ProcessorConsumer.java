/*
 * Passes a media source event to a StreamEventListener: accept casts its argument and calls
 * onGoAway with the dispatcher's window index, the stored period id and the load data.
 */
package unnamed;

import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class ProcessorConsumer implements ObjectConsumer {

    public final MediaSourceEventListener.EventDispatcher target;
    public final MediaLoadData flags;
    public final MediaSource.MediaPeriodId gate;

    public ProcessorConsumer(MediaSourceEventListener.EventDispatcher target, MediaSource.MediaPeriodId gate, MediaLoadData flags) {
        super();
        this.target = target;
        this.gate = gate;
        this.flags = flags;
    }
    @Override
    public final void accept(Object maybeListener) {
        ((StreamEventListener) maybeListener).onGoAway(this.target.windowIndex, this.gate, this.flags);
    }
}
