package unnamed;

import android.os.Handler;

/**
 * The controller an app holds: it runs on the application handler's thread and is connected
 * once the session accepted it.
 */
public class ControllerHost {
    public final Handler applicationHandler;
    public final ConnectionCallbackHolder callbackHolder;
    public boolean connected;
    public boolean released;

    public ControllerHost(Handler applicationHandler, ConnectionCallbackHolder callbackHolder) {
        this.applicationHandler = applicationHandler;
        this.callbackHolder = callbackHolder;
    }

    /** Drops the connection; queued work on the application handler is discarded. */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        connected = false;
        applicationHandler.removeCallbacksAndMessages(null);
    }
}
