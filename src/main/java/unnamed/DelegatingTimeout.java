/*
 * Forwards the four timeout settings to whatever SourceTimeout delegate holds at the time of the
 * call, and returns the delegate's own result rather than this wrapper.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/** A timeout that passes every setting on to delegate, which can be swapped. */
public final class DelegatingTimeout extends SourceTimeout {
    /**
     * Public and mutable, so assigning it redirects later calls; settings made earlier stay on the
     * old delegate.
     */
    public SourceTimeout delegate;

    public DelegatingTimeout(SourceTimeout delegate) {
        this.delegate = delegate;
    }

    @Override
    public SourceTimeout timeout(long timeout, TimeUnit unit) {
        return delegate.timeout(timeout, unit);
    }

    @Override
    public SourceTimeout deadlineNanoTime(long deadlineNanoTime) {
        return delegate.deadlineNanoTime(deadlineNanoTime);
    }

    @Override
    public SourceTimeout clearTimeout() {
        return delegate.clearTimeout();
    }

    @Override
    public SourceTimeout clearDeadline() {
        return delegate.clearDeadline();
    }
}
