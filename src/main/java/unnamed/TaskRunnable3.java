/*
 * Runs one of two deferred calls, chosen by which. Case 0 dispatches a media event through the
 * relay's listener, using the Integer and MediaPeriodId held in a Pair. Any other value attaches
 * the sync helper to a surface view with a callback. The casts throw ClassCastException if the
 * objects do not match the branch.
 */
package unnamed;

import android.util.Pair;
import android.view.SurfaceView;

import androidx.media3.exoplayer.source.MediaSource;

public final class TaskRunnable3 implements Runnable {

    public final int     which;
    public final Object  target;
    public final Object  first;
    public final Object  second;

    public TaskRunnable3(Object target, Object first, Object second, int which) {
        this.which = which;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.which) {
            case 0: {
                MediaSourceEventRelay relay = (MediaSourceEventRelay) this.target;
                Pair pair = (Pair) this.first;
                MediaAdapter event = (MediaAdapter) this.second;
                   // Unboxing pair.first throws NullPointerException if it is null.
                   relay.dispatcher.eventListener.dispatch((Integer) pair.first, (MediaSource.MediaPeriodId) pair.second, event);
                   return;
            }

            default: {
                ((SurfaceSyncHelper) this.target).attachSync((SurfaceView) this.first, (Callable2) this.second);
                return;
            }
        }
    }
}
