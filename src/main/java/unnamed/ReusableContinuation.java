package unnamed;

/**
 * A cancellable continuation. While it runs on a dispatcher that may reuse it, dispatched is that
 * InterceptedContinuation; otherwise dispatched is null.
 */
public abstract class ReusableContinuation implements ReusableCancellable {
    public final Object dispatched;

    public ReusableContinuation(Object dispatched) {
        this.dispatched = dispatched;
    }

    public final boolean isReusable() {
        return dispatched != null;
    }

    /** Resumes the continuation with the given cancellation. */
    public abstract void cancel(Throwable cause);
}
