package unnamed;

import android.util.Pair;

/** Runnables of a PeriodLoadingListener; kind 3 runs its loading check once the period is prepared. */
public final class CallbackRunnable implements Runnable {
    public final Object owner;
    public final Object arg;
    public final int kind;

    public CallbackRunnable(Object owner, Object arg, int kind) {
        this.owner = owner;
        this.arg = arg;
        this.kind = kind;
    }

    /** Runs the listener's loading check for period under the id its source cached it with. */
    public static void checkLoading(PeriodLoadingListener listener, PlayableSource period) {
        Pair current = listener.owner.currentPeriod;
        if (current != null && current.first == period) {
            listener.onPeriodPrepared(period, ((PeriodKey) current.second).mediaPeriodId);
        }
    }

    @Override
    public void run() {
        if (kind == 3) {
            checkLoading((PeriodLoadingListener) owner, (PlayableSource) arg);
            return;
        }
        throw new IllegalStateException("Unknown task kind " + kind);
    }
}
