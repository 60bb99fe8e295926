package unnamed;

/**
 * An operation waiting for its result, with a timeout that is cancelled once the result comes;
 * done records success.
 */
public abstract class PendingTask {
    public Cancellable timeout;
    public boolean done;

    public abstract void fail(Exception exception);

    public abstract void complete();
}
