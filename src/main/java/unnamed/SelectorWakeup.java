/*
 * Wraps a selector so other threads can wake it, with an optional wait for a permit before a
 * second wakeup. permits starts at 0, so the wait path runs only after a permit has been released,
 * and waking keeps that loop to one thread at a time.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.nio.channels.Selector;
import java.nio.channels.spi.AbstractSelector;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SelectorWakeup implements Closeable {
    public final Selector selector;
    public final Semaphore permits = new Semaphore(0);
    public final AtomicBoolean waking = new AtomicBoolean(false);

    public SelectorWakeup(AbstractSelector selector) {
        this.selector = selector;
    }

    @Override
    public void close() throws IOException {
        this.selector.close();
    }

    public final void wakeupSelector() {
        boolean shouldSignal = this.permits.tryAcquire();
        this.selector.wakeup();

        if (shouldSignal) {
            // If another thread is already in the wait loop, this caller only wakes the selector
            // again and returns.
            if (this.waking.getAndSet(true)) {
                this.selector.wakeup();
                return;
            }

            try {
                // Makes 100 attempts of up to 10 ms each, about 1 s at most, and does not stop
                // early when a permit is taken; an interrupt restores the flag and ends the wait.
                for (int i = 0; i < 100; ++i) {
                    try {
                        this.permits.tryAcquire(10, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                this.selector.wakeup();
            } finally {
                this.waking.set(false);
            }
        }

        return;
    }
}
