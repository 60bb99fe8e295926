package unnamed;

import android.util.Log;

/**
 * Logs failures of a given source code.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void logError(int source, String message, Throwable error) {
        Log.e("FileOne", "[" + source + "] " + message, error);
    }
}
