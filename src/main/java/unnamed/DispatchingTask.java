package unnamed;

/**
 * The completion of a block that runs on another dispatcher than its caller's. decision settles
 * the race between the caller suspending (0 to 1) and the block finishing (0 to 2): a block that
 * finishes first leaves its result for the caller to return in place; one that finishes after the
 * caller suspended resumes the caller through the caller's dispatcher.
 */
public final class DispatchingTask extends ScopedTask {
    public static final long decisionOffset;

    static {
        try {
            decisionOffset = UnsafeHolder.UNSAFE.objectFieldOffset(DispatchingTask.class.getDeclaredField("decision"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** 0 undecided, 1 suspended, 2 resumed. */
    public volatile int decision;

    public DispatchingTask(CoroutineContext context, SuspendContinuation uCont) {
        super(context, uCont);
    }

    @Override
    public void afterCompletion(Object value) {
        if (UnsafeHolder.UNSAFE.compareAndSwapInt(this, decisionOffset, 0, 2)) {
            // The caller has not suspended yet: it takes the result from currentState.
            return;
        }
        ActivityUtils.intercept(uCont).resumeWith(value);
    }
}
