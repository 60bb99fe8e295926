package unnamed;

/**
 * The completion of a block run in a given context: it is the block's job, and hands the block's
 * result to the caller's continuation uCont (a launched block has none: a failure then goes to the
 * thread's uncaught-exception handler).
 */
public class ScopedTask implements SuspendContinuation, WorkHandle, CoroutineFrame {
    public final CoroutineContext taskContext;
    public final SuspendContinuation uCont;
    /** Null while running, then the result (a FailureResult for a failure). */
    public volatile Object result;
    public volatile boolean done;

    public ScopedTask(CoroutineContext context, SuspendContinuation uCont) {
        this.taskContext = context;
        this.uCont = uCont;
    }

    /** Starts block with receiver, completing into this task, through the context's dispatcher. */
    public final void start(LaunchMode mode, Object receiver, ValueVisitor block) {
        ActivityUtils.intercept(((SuspendBlock) block).create(receiver, this)).resumeWith(UnitValue.INSTANCE);
    }

    /** The caller's continuation, when it is a frame. */
    @Override
    public CoroutineFrame getCallerFrame() {
        return uCont instanceof CoroutineFrame ? (CoroutineFrame) uCont : null;
    }

    @Override
    public CoroutineContext getContext() {
        return taskContext.plus(this);
    }

    @Override
    public void resumeWith(Object value) {
        result = value;
        done = true;
        afterCompletion(value);
    }

    /** Hands the result on: in place to the caller, or as an uncaught failure when launched. */
    public void afterCompletion(Object value) {
        if (uCont != null) {
            uCont.resumeWith(value);
        } else if (value instanceof FailureResult) {
            Thread thread = Thread.currentThread();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, ((FailureResult) value).exception);
        }
    }

    /** The result as a state: a FailedState for a failure. */
    public final Object currentState() {
        Object value = result;
        return value instanceof FailureResult ? new FailedState(((FailureResult) value).exception) : value;
    }

    @Override
    public boolean isRunning() {
        return !done;
    }

    @Override
    public Throwable getCancellationCause() {
        Object value = result;
        return value instanceof FailureResult ? ((FailureResult) value).exception
                : new java.util.concurrent.CancellationException("Job has completed");
    }

    @Override
    public CoroutineKey getKey() {
        return Dispatcher2.jobKey;
    }

    @Override
    public CoroutineContext get(CoroutineKey key) {
        return getKey().equals(key) ? this : null;
    }

    @Override
    public Object fold(Object initial, ValueVisitor operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // As ParcelWriter.plusElement: the right-hand side wins on a shared key.
        if (context == null || context == this) {
            return this;
        }
        return context.get(getKey()) != null ? context : new ParcelWriter.CombinedContext(this, context);
    }

    @Override
    public CoroutineContext minusKey(CoroutineKey key) {
        // Null is the empty context, as for the other elements.
        return getKey().equals(key) ? null : this;
    }
}
