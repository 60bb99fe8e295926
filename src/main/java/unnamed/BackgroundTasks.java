/*
 * Moves recent-access recording and labelled path submissions onto one background thread and
 * delivers callbacks on the main thread. Each public entry point first resolves an application
 * Context and checks its input. When the input is unusable, or the executor refuses the task, the
 * callback runs on the main thread instead of being queued, so it still fires on skip and
 * rejection paths. Because the executor has one thread, queued tasks run one at a time in
 * submission order.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalsabex.filemanager.FileManagerApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在单线程后台执行器上运行任务，并在主线程回调结果。
 */
public abstract class BackgroundTasks {

    /**
     * Bound to the main looper, so a post from any thread runs the runnable on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Numbers the threads a BackgroundThreadFactory makes. */
    public static final java.util.concurrent.atomic.AtomicInteger threadCounter = new java.util.concurrent.atomic.AtomicInteger();
    public static final ExecutorService executor =
            Executors.newSingleThreadExecutor(new RecentAccessThreadFactory());

    /**
     * 记录最近访问的路径；路径先规范化，再交给后台线程处理。
     */
    public static void recordRecentAccess(
            Context context, String path, int accessType, String pathType, Runnable listener) {
        Context appContext = resolveContext(context);
        // 标准化
        final String normalizedPath = normalizePath(path, accessType);
        // Recording is skipped when there is no Context, accessType is 0, the normalized path is
        // empty, or the recent_access_recording_enabled setting (default true) is off. The
        // listener is still run on the main thread.
        if (appContext == null
                || accessType == 0
                || TextUtils.isEmpty(normalizedPath)
                || !ObjectUtils.getBoolean(appContext, "recent_access_recording_enabled", true)) {
            runOnMainThread(listener);
            return;
        }

        executeSafely(
                new RecordAccessRunnable(
                        appContext, normalizedPath, accessType, pathType, listener),
                listener);
    }

    /** 在后台提交带标签和路径的任务；参数无效时直接回调。 */
    public static void submitTask(
            Context context, String label, String path, FileListener callback) {
        Context appContext = resolveContext(context);
        // A null context, empty label or empty path queues nothing and runs the callback on the
        // main thread.
        if (appContext == null || TextUtils.isEmpty(label) || TextUtils.isEmpty(path)) {
            runOnMainThread(callback);
            return;
        }

        executeSafely(new SubmitRunnable(appContext, label, path, callback), callback);
    }

    /**
     * 提交后台任务，提交失败时在主线程回调 listener
     */
    public static void executeSafely(Runnable task, Runnable listener) {
        // execute throws a RuntimeException (RejectedExecutionException) when the executor will
        // not accept the task. The listener is then run on the main thread so it is not lost.
        try {
            executor.execute(task);
        } catch (RuntimeException e) {
            runOnMainThread(listener);
        }
    }

    /**
     * 使用一致的规则对跟踪的路径进行规范化
     *
     * @param path 原始路径
     */
    public static String normalizePath(String path, int accessType) {
        String normalizedPath = MediaUtil.normalizeLocalPath(path);
        if (accessType == 2
                && !TextUtils.isEmpty(normalizedPath)
                && (normalizedPath.regionMatches(true, 0, "smb://", 0, 6)
                || normalizedPath.regionMatches(true, 0, "webdav://", 0, 9)
                || normalizedPath.regionMatches(true, 0, "cloud://", 0, 8))
                && !normalizedPath.endsWith("/")) {
            return normalizedPath + "/";
        }
        return normalizedPath;
    }

    /**
     * 在主线程中运行 Runnable（如果提供）。
     */
    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the runnable runs synchronously, so it finishes before this method
        // returns. From any other thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            try {
                mainHandler.post(runnable);
            } catch (RuntimeException e) {
                // Posting failed; the callback is dropped.
            }
        }
    }

    /**
     * 首选应用程序 Context，以避免泄漏 activity。
     */
    public static Context resolveContext(Context context) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            return appContext != null ? appContext : context;
        }
        // With no Context given, the static application instance is used, which may itself be
        // null. Both callers treat null as "skip the work and just run the callback".
        try {
            return FileManagerApplication.instance;
        } catch (Exception ignored) {
            return null;
        }
    }
}
