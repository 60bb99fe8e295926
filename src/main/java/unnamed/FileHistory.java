package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.jalsabex.filemanager.FileManagerApplication;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;

/**
 * The APK files being installed. Opening an APK installs it through the system package installer
 * (PackageInstallTask kind 0) off the main thread; a second open of a path whose install still
 * runs does nothing.
 */
public final class FileHistory {
    /** Paths of the APK files whose install is running. */
    public static final ConcurrentHashMap.KeySetView entries = ConcurrentHashMap.newKeySet();

    private FileHistory() {
    }

    public static void openItem(Activity activity, FileNode node) {
        if (activity == null || node == null) {
            return;
        }
        String path = null;
        try {
            path = node.getPath();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(path) || !entries.add(path)) {
            return;
        }
        final String key = path;
        final PackageInstallTask task = new PackageInstallTask(node, key, 0);
        try {
            FileManagerApplication.serialExecutor.execute(() -> {
                try {
                    task.run();
                } finally {
                    entries.remove(key);
                }
            });
        } catch (RejectedExecutionException e) {
            entries.remove(key);
        }
    }
}
