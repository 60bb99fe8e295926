package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the retry actions of reconnect flows under a recovery id that travels with the sign-in
 * activity's intent. When the flow ends without success its action is taken out and run on the
 * main thread, so the screen that asked for the reconnect can recover.
 */
public final class ErrorLogger2 {
    private static final ConcurrentHashMap<String, Runnable> PENDING = new ConcurrentHashMap<>();

    private ErrorLogger2() {
    }

    /** Registers action and returns its recovery id; a null action gets the empty id. */
    public static String wrap(Runnable action) {
        if (action == null) {
            return "";
        }
        String recoveryId = UUID.randomUUID().toString();
        PENDING.put(recoveryId, action);
        return recoveryId;
    }

    /** Runs and forgets the action of recoveryId; unknown or empty ids are ignored. */
    public static void reportRecovery(String recoveryId) {
        if (recoveryId == null || recoveryId.isEmpty()) {
            return;
        }
        Runnable action = PENDING.remove(recoveryId);
        if (action != null) {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    /** Forgets the action of recoveryId without running it; unknown or empty ids are ignored. */
    public static void discard(String recoveryId) {
        if (recoveryId != null && !recoveryId.isEmpty()) {
            PENDING.remove(recoveryId);
        }
    }

    /** Logs message as a warning (a sign-in that ended without its recovery, e.g. a wrong account). */
    public static void log(String message) {
        android.util.Log.w("ErrorLogger", message);
    }
}
