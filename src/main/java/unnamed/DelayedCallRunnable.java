/*
 * Runs one delayed call picked by kind. Only kind 2 is handled: it passes first and second, as
 * source and period id, to owner's onPeriodPrepared.
 */
package unnamed;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

/** Runnables posted with a delay; kind 2 runs a PeriodLoadingListener's loading check again. */
public final class DelayedCallRunnable implements Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final int kind;

    public DelayedCallRunnable(Object owner, Object first, Object second, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ((PeriodLoadingListener) owner).onPeriodPrepared((PlayableSource) first, (MediaPeriodId) second);
            return;
        }
        // Any other kind throws on the thread that runs the task, so a wrong kind shows up at
        // once.
        throw new IllegalStateException("Unknown task kind " + kind);
    }
}
