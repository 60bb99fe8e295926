/*
 * Holds the limits of an I/O exchange through fluent setters that return this for chaining.
 * throwIfReached turns a thread interrupt or a passed deadline into an InterruptedIOException.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * How long one I/O operation may take (timeoutNanos, 0 for no limit) and an optional deadline for
 * the whole exchange.
 */
public class SourceTimeout {
    /**
     * A shared instance with no timeout and no deadline.
     */
    public static final SourceTimeout NONE = new SourceTimeout();

    public long timeoutNanos;
    public boolean hasDeadline;
    public long deadlineNanoTime;

    /**
     * Stores the limit in nanoseconds, so timeout(2, SECONDS) gives 2000000000. Zero is allowed
     * and means no limit.
     */
    public SourceTimeout timeout(long timeout, TimeUnit unit) {
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout < 0: " + timeout);
        }
        timeoutNanos = unit.toNanos(timeout);
        return this;
    }

    public SourceTimeout deadlineNanoTime(long deadlineNanoTime) {
        this.hasDeadline = true;
        this.deadlineNanoTime = deadlineNanoTime;
        return this;
    }

    public SourceTimeout clearTimeout() {
        timeoutNanos = 0L;
        return this;
    }

    public SourceTimeout clearDeadline() {
        hasDeadline = false;
        return this;
    }

    /** Throws when the thread was interrupted or the deadline has passed. */
    public void throwIfReached() {
        try {
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException("interrupted");
            }
            // Compares by subtraction so the check still holds if nanoTime wraps around. The
            // isInterrupted call above leaves the interrupt flag set.
            if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
                throw new InterruptedIOException("deadline reached");
            }
        } catch (InterruptedIOException e) {
            throw SourceTimeout.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Throws the checked exception unchanged without declaring it. T is inferred as
     * RuntimeException and the cast is erased, so nothing is wrapped or converted at runtime.
     */
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
