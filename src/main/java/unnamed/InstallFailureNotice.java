/*
 * Shows the shared open-file error toast, through the application context, to report a failed APK
 * install.
 */
package unnamed;

import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

/** Tells the user, on the main thread, that installing an APK failed. */
public final class InstallFailureNotice implements Runnable {
    public final PackageInstallTask task;
    public final Throwable error;

    public InstallFailureNotice(PackageInstallTask task, Throwable error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        FileManagerApplication app = FileManagerApplication.instance;
        // With no application instance there is no context for a toast, so the notice is dropped.
        if (app == null) {
            return;
        }
        // A failing toast is swallowed so the posted notice cannot crash the main thread.
        try {
            Toast.makeText(app, R.string.error_in_open_file, Toast.LENGTH_SHORT).show();
        } catch (RuntimeException ignored) {
        }
    }
}
