package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A timeout that watches blocking calls: enter starts a watchdog for the remaining time, and when
 * it fires timedOut runs (which should unblock the call); exit says whether it fired.
 */
public class BaseTimeout extends SourceTimeout {
    public static final ScheduledExecutorService WATCHDOG =
            Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory(4));

    private ScheduledFuture<?> pending;
    private volatile boolean fired;

    public void enter() {
        long now = System.nanoTime();
        long wait = timeoutNanos;
        if (hasDeadline) {
            long untilDeadline = deadlineNanoTime - now;
            wait = wait == 0 ? untilDeadline : Math.min(wait, untilDeadline);
        }
        fired = false;
        if (wait == 0 && !hasDeadline) {
            return;
        }
        pending = WATCHDOG.schedule(() -> {
            fired = true;
            timedOut();
        }, Math.max(0L, wait), TimeUnit.NANOSECONDS);
    }

    /** True when the watchdog fired during the call. */
    public boolean exit() {
        ScheduledFuture<?> task = pending;
        pending = null;
        if (task != null) {
            task.cancel(false);
        }
        return fired;
    }

    /** Runs on the watchdog thread when the time is up. */
    public void timedOut() {
    }

    public IOException timeoutException(IOException cause) {
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }
}
