/*
 * Static helper reporting whether Android system tracing is currently enabled.
 */
package unnamed;

import android.os.Trace;

public abstract class SystemTrace {
    public static boolean isTracingEnabled() {
        return Trace.isEnabled();
    }
}
