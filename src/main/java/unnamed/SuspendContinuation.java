package unnamed;

/**
 * A continuation of the app's coroutine family: resumeWith takes the value the suspended step
 * waited for, or a {@link FailureResult} carrying its failure.
 */
public interface SuspendContinuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
