package unnamed;

/**
 * Runs a cached OTP connection on its pool's thread: opens the session, hands it to each queued
 * callback in turn until the close marker comes, then closes it. If the session cannot be opened,
 * the first callback gets the failure.
 */
public final class CallbackTask implements Runnable {
    public final CachedOtpConnection connection;
    public final Callback firstCallback;
    /** The task kind the connection asked for. */
    public final int kind;

    public CallbackTask(CachedOtpConnection connection, Callback firstCallback, int kind) {
        this.connection = connection;
        this.firstCallback = firstCallback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        UsbSession session;
        try {
            session = connection.owner.openSession();
        } catch (Exception e) {
            firstCallback.invoke(Result2.failure(e));
            return;
        }
        try {
            while (true) {
                Callback callback = (Callback) connection.queue.take();
                if (callback == OtpConnectionPool.CLOSE_MARKER) {
                    OtpConnectionPool.log.debug("Closing CachedOtpConnection");
                    break;
                }
                callback.invoke(new Result2(null, session));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            session.close();
        }
    }
}
