package unnamed;

/**
 * The completion of a block run in place on the caller's dispatcher but in another context; the
 * caller installs the context's thread state around the block. A nested step that suspends hands
 * it the thread state it replaced (reportResult), which is put back when the block completes.
 */
public final class UndispatchedTask extends ScopedTask {
    public CoroutineContext savedContext;
    public Object savedState;

    public UndispatchedTask(CoroutineContext context, SuspendContinuation uCont) {
        super(context, uCont);
    }

    /** Remembers the context and the thread state to restore when this task completes. */
    public void reportResult(CoroutineContext context, Object state) {
        this.savedContext = context;
        this.savedState = state;
    }

    @Override
    public void afterCompletion(Object value) {
        CoroutineContext context = savedContext;
        if (context != null) {
            savedContext = null;
            IntentFactory.restoreThreadContext(context, savedState);
        }
        super.afterCompletion(value);
    }
}
