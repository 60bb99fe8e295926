/*
 * When run, launches the OneDrive authorization activity for one stored connection and passes
 * along a callback for success.
 */
package unnamed;

import android.app.Activity;

import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity;

/**
 * Signs a OneDrive connection in again (AppHelpers.createReconnectAction); onConnected runs once the
 * authorization activity reports success.
 */
public final class ReconnectTask implements Runnable {
    public final Activity activity;
    public final String connectionId;
    public final Runnable onConnected;

    public ReconnectTask(Activity activity, String connectionId, Runnable onConnected) {
        this.activity = activity;
        this.connectionId = connectionId;
        this.onConnected = onConnected;
    }

    @Override
    public void run() {
        // onConnected is not invoked here; it is wrapped by ErrorLogger2.wrap and goes into the
        // intent built for connectionId.
        AppHelpers.startActivitySafely(activity,
                OneDriveAuthorizationActivity.newIntent(activity, connectionId, ErrorLogger2.wrap(onConnected)));
    }
}
