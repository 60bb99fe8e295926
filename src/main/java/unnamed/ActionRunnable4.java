package unnamed;

import androidx.media3.exoplayer.DecoderCounters;

/**
 * A renderer event posted to its listener's thread; kind selects the event.
 * 1: the renderer was disabled: the listener (the ThumbnailLoader2's state) gets the counters.
 */
public final class ActionRunnable4 implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public ActionRunnable4(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((ErrorDispatcher) ((ThumbnailLoader2) target).state).dispatch((DecoderCounters) value);
    }
}
