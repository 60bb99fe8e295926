package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Local copies of remote files for preview: where they are kept, and the executor that makes them. */
public abstract class CacheManager {
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), runnable -> {
                Thread thread = new Thread(runnable, "preview-cache");
                thread.setDaemon(true);
                return thread;
            });

    static {
        executor.allowCoreThreadTimeOut(true);
    }

    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * The path of the local copy of a remote item: a folder named by the hash of the item's
     * canonical path, under the app's data folder, holding a file of the item's name. Null without
     * a data folder or a canonical path.
     */
    public static String getCachePath(FileNode item) {
        String base = StorageUtils.appDataDir;
        String source = item.canonicalPath;
        String name = item.getName2();
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(source) || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 255));
            }
            return new File(new File(new File(base, "preview_cache"), hex.toString()), name).getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
