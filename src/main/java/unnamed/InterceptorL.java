package unnamed;

/**
 * The interceptor element of a context (key {@link NoOpMediaDrm#INSTANCE}): the dispatcher that
 * runs the resumptions of the continuations of that context.
 */
public interface InterceptorL extends CoroutineElement {
    void dispatch(CoroutineContext context, Runnable block);

    /** False when a resumption may run in place on the calling thread. */
    boolean isDispatchNeeded(CoroutineContext context);
}
