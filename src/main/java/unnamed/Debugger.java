package unnamed;

import android.util.Log;

/**
 * Reports broken expectations: a missing manifest permission, data that a handler left unread and
 * a call made in the wrong state.
 */
public final class Debugger {

    public final int kind;

    public Debugger(int kind) {
        this.kind = kind;
    }

    /** A receiver permission that the manifest lacks (the same failure as ContextCompat's). */
    public static void logMessage(String message) {
        throw new RuntimeException(message);
    }

    public static void report(String message) {
        Log.w("Debugger", message);
    }

    public static void reportError(String message) {
        throw new IllegalStateException(message);
    }
}
