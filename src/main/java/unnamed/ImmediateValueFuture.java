/*
 * A future that is already complete with a fixed value. get returns that value at once, cancel
 * always fails, and isDone is always true. A listener is handed straight to its executor, and an
 * exception from execute is logged at SEVERE rather than thrown. NULL is a shared instance holding
 * null.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public final class ImmediateValueFuture<V> implements Result3<V> {
    private final V value;
    public static final ImmediateValueFuture<Object> NULL = new ImmediateValueFuture<Object>(null);

    public static final DeferredLogger logger = new DeferredLogger(ImmediateValueFuture.class);

    public ImmediateValueFuture(V value) {
        this.value = value;
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        try {
            // The value is already there, so the listener is scheduled at once instead of being
            // queued.
            executor.execute(listener);
        } catch (Exception e) {
            logger.get().log(Level.SEVERE, "RuntimeException while executing runnable " + listener + " with executor " + executor, e);
        }
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public final V get() {
        return this.value;
    }

    @Override
    public final V get(long timeout, TimeUnit unit) {
        // The timeout is ignored, but a null unit still throws NullPointerException.
        unit.getClass();
        return this.value;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public final String toString() {
        return super.toString() + "[status=SUCCESS, result=[" + this.value + "]]";
    }
}
