package unnamed;

/**
 * A continuation seen through its context's dispatcher: resumeWith hands the resumption to the
 * dispatcher. The reusable slot is read by ContinuationImpl.releaseIntercepted.
 */
public final class InterceptedContinuation implements SuspendContinuation {
    /** Offset of {@link #reusable} for the Unsafe reads of releaseIntercepted. */
    public static final long REUSABLE_OFFSET;

    static {
        try {
            REUSABLE_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(InterceptedContinuation.class.getDeclaredField("reusable"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public final InterceptorL dispatcher;
    public final SuspendContinuation continuation;
    /** Null, DispatchSymbols.REUSABLE_CLAIMED while claimed, or a ReusableCancellable. */
    public volatile Object reusable;

    public InterceptedContinuation(InterceptorL dispatcher, SuspendContinuation continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    @Override
    public CoroutineContext getContext() {
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        CoroutineContext context = continuation.getContext();
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, () -> continuation.resumeWith(result));
        } else {
            continuation.resumeWith(result);
        }
    }
}
