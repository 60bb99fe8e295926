/*
 * Shared stateless handle whose dispose and execute do nothing and which never accepts a child's
 * cancellation. toString reports NonDisposableHandle.
 */
package unnamed;

public final class NoOpDisposable implements Job, ChildCancellable {
    public static final NoOpDisposable INSTANCE = new NoOpDisposable();

    @Override
    public final boolean childCancelled(Throwable th) {
        return false;
    }

    @Override
    public final void dispose() {
    }

    /** Nothing to run either. */
    @Override
    public final void execute() {
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }

    public NoOpDisposable() {
    }
}
