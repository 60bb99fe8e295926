package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ScrollDispatchTask implements Runnable {
    public final DelayedUpdateDispatcher owner;
    public final boolean smoothScroll;
    public final boolean animate;
    public final AtomicBoolean pending;

    public ScrollDispatchTask(final DelayedUpdateDispatcher owner, final AtomicBoolean pending, final boolean smoothScroll, final boolean animate) {
        this.owner = owner;
        this.pending = pending;
        this.smoothScroll = smoothScroll;
        this.animate = animate;
    }

    @Override
    public void run() {
        // The flag is cleared before the update runs, so a request made during updateWakeLock can
        // schedule another run.
        this.pending.set(false);
        this.owner.appStorage.updateWakeLock(this.smoothScroll, this.animate);
    }
}
