package unnamed;

import android.os.Handler;

/**
 * Posts a session's periodic update on its handler; a new delay drops the pending post and posts
 * the update again after that delay.
 */
public final class SessionScheduler {
    public final Handler handler;
    public final Runnable update;

    public SessionScheduler(Handler handler, Runnable update) {
        this.handler = handler;
        this.update = update;
    }

    public void postDelayed(long delayMs) {
        handler.removeCallbacks(update);
        handler.postDelayed(update, delayMs);
    }
}
