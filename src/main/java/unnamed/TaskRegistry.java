package unnamed;

import java.util.HashMap;

/**
 * The running cache tasks by key: a source path, so a second preview of the same file joins the
 * running task, and "TASK:CACHE" for the one whose progress dialog is shown. Guarded by the class
 * lock.
 */
public final class TaskRegistry {
    public static final HashMap<String, CacheTask> tasks = new HashMap<>();

    private TaskRegistry() {
    }

    public static synchronized CacheTask get(String key) {
        return key == null ? null : tasks.get(key);
    }

    /** Same as {@link #get}. */
    public static CacheTask find(String key) {
        return get(key);
    }

    public static synchronized void register(String key, CacheTask task) {
        if (key != null && task != null) {
            tasks.put(key, task);
        }
    }

    /** Removes the entry only while it still is this task. */
    public static synchronized void unregister(String key, CacheTask task) {
        if (key != null && tasks.get(key) == task) {
            tasks.remove(key);
        }
    }
}
