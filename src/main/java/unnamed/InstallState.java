package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Set;

/** What the running APK installs share: their paths, the main thread, and work-file cleanup. */
public final class InstallState {
    /** The paths of the APK files being installed, the same set FileHistory fills. */
    public static final Set activeInstalls = FileHistory.entries;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private InstallState() {
    }

    /** Deletes file, and a folder with everything in it. Failures are ignored. */
    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
