package unnamed;

/**
 * A scheduled update handed to an executor: it gives its callback the time it was stamped with.
 */
public class UpdateTask implements Runnable {
    /** Whether the update runs on the caller's thread instead of the executor. */
    public boolean runInline;
    public long timestamp;
    public UpdateCallback callback;

    @Override
    public void run() {
        UpdateCallback callback = this.callback;
        if (callback != null) {
            callback.invoke(timestamp);
        }
    }
}
