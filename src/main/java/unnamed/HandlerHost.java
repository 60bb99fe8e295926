package unnamed;

import android.os.Handler;

/** Runs coroutine work on the thread of one Handler. */
public final class HandlerHost {
    public final Handler handler;

    public HandlerHost(Handler handler) {
        this.handler = handler;
    }
}
