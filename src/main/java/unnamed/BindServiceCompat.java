package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

/** bindService with callbacks on an executor (API 29 and above). */
public final class BindServiceCompat {
    private BindServiceCompat() {
    }

    /** Flags BIND_AUTO_CREATE | BIND_NOT_VISIBLE | BIND_ALLOW_OOM_MANAGEMENT (4225), as the plain bind uses. */
    public static boolean bindService(Context context, Intent intent, Executor executor, ServiceConnection connection) {
        return context.bindService(intent, 4225, executor, connection);
    }
}
