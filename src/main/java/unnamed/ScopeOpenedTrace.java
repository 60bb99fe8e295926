/*
 * Records, as a Throwable's stack trace, where and on which thread a context scope was opened;
 * released is volatile so that a change made on another thread is seen.
 */
package unnamed;

public final class ScopeOpenedTrace
extends Throwable {
    public final String threadName = Thread.currentThread().getName();
    public final long threadId = Thread.currentThread().getId();
    public final io.opentelemetry.context.Context scope;
    public volatile boolean released;

    public ScopeOpenedTrace(io.opentelemetry.context.Context entryBuilder) {
        super("Thread [" + Thread.currentThread().getName() + "] opened scope for " + entryBuilder + " here:");
        this.scope = entryBuilder;
    }
}
