package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Remembers the sources of a paste under a key, so that once they were moved or copied away the
 * local cache copies made of them for preview (CacheTask.cachedPaths) can be released.
 */
public final class TaskUtils {
    public static final HashMap<Long, ArrayList<String>> sourcesByKey = new HashMap<>();
    public static long nextKey = 1;

    private TaskUtils() {
    }

    /** Stores the canonical paths of the sources (nulls skipped); mode is the paste mode. */
    public static synchronized long keyFor(int mode, List sources) {
        ArrayList<String> paths = new ArrayList<>();
        if (sources != null) {
            for (Object source : sources) {
                if (source instanceof FileNode) {
                    String path = ((FileNode) source).canonicalPath;
                    if (!TextUtils.isEmpty(path)) {
                        paths.add(path);
                    }
                }
            }
        }
        long key = nextKey++;
        sourcesByKey.put(key, paths);
        return key;
    }

    /** Drops the cache copies of the sources stored under key, and the key. */
    public static void release(long key) {
        ArrayList<String> paths;
        synchronized (TaskUtils.class) {
            paths = sourcesByKey.remove(key);
        }
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            String cached = CacheTask.cachedPaths.remove(path);
            if (!TextUtils.isEmpty(cached)) {
                File file = new File(cached);
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
