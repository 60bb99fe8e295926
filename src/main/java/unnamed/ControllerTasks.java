package unnamed;

import android.os.RemoteException;
import android.util.Log;

import androidx.media3.session.SessionResult;

/** Steps the session runs for a controller's command. */
public final class ControllerTasks {
    private ControllerTasks() {
    }

    /**
     * Sends a command's session result to the controller through its callback; a controller that
     * is gone is only logged.
     */
    public static void sendResult(CallbackDispatcher job, ControllerInfo info, int seq, SessionResult result) {
        try {
            info.browserServiceInfo.notifyTrack(seq, result);
        } catch (RemoteException e) {
            Log.w("MediaSessionStub", "Failed to send result to controller " + info, e);
        }
    }
}
