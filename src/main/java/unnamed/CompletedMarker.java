/*
 * A single shared continuation that marks completion: asking it for its context or resuming it
 * throws IllegalStateException, and its string form is that same message.
 */
package unnamed;

/** Stands in for the intercepted form of a continuation that has completed. */
public final class CompletedMarker implements SuspendContinuation {
    /**
     * The only instance, since the constructor is private.
     */
    public static final CompletedMarker INSTANCE = new CompletedMarker();

    private CompletedMarker() {
    }

    @Override
    public CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public void resumeWith(Object result) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public String toString() {
        return "This continuation is already complete";
    }
}
