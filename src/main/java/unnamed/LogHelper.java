package unnamed;

import android.util.Log;

/** Writes a warning line to the Android log under the tag "Archive". */
public final class LogHelper {
    private LogHelper() {
    }

    public static void log(String message, String detail) {
        Log.w("Archive", message + detail);
    }
}
