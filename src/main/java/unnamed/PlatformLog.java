package unnamed;

import android.util.Log;

/** Log output of the HTTP client; level as android.util.Log (5 is WARN). */
public final class PlatformLog {
    public static final PlatformLog INSTANCE = new PlatformLog();

    public final void log(int level, String message, Throwable error) {
        Log.println(level, "HttpClient", error == null ? message : message + '\n' + Log.getStackTraceString(error));
    }
}
