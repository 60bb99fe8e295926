/*
 * Relays events to whichever Callback2 a shared AtomicReference currently holds, so the target can
 * be cleared or replaced from outside.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards events to the callback currently held in {@link #delegate}.
 */
public final class DelegatingCallback extends Callback2 {
    public final AtomicReference<Callback2> delegate;

    public DelegatingCallback(AtomicReference<Callback2> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onEvent(Object result) {
        Callback2 c = this.delegate.get();
        if (c != null) {
            c.onEvent(result);
        } else {
            Log2.report("Operation cannot be started before fragment is in created state");
        }
    }

    @Override
    public final void onClosed() {
        // getAndSet(null) lets only one caller close a stored target; after that, events are only
        // logged.
        Callback2 c = this.delegate.getAndSet(null);
        if (c != null) {
            c.onClosed();
        }
    }
}
