/*
 * Sets up process-wide state once per process and tears part of it down again. The static block
 * builds three shared thread pools before any instance exists. onCreate deletes leftover temp
 * files from the cache directory, records the screen's shorter side and an icon size mode in
 * DisplayUtils, and seeds first-launch preferences. It then prepares storage directories, loads
 * stored SMB servers, and registers a network callback and a media mount receiver, keeping both in
 * fields. onTerminate undoes those two registrations through each object's registered flag, and
 * onLowMemory and onTrimMemory empty the thumbnail and bitmap memory caches.
 */
package com.jalsabex.filemanager;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.FileUtils;
import unnamed.DisplayUtils;
import unnamed.ObjectUtils;
import unnamed.SmbServerStore;
import unnamed.AppContextHolder;
import unnamed.MediaMountReceiver;
import unnamed.ActivityTracker;
import unnamed.StorageUtils;
import unnamed.NetworkMonitor;
import unnamed.ThumbnailCache;
import unnamed.BitmapLoader;
import unnamed.NetworkStateMonitor;
import unnamed.GeneralUtils;
import unnamed.AtomicHelper;

public final class FileManagerApplication extends Application {
    /**
     * Set at the start of onCreate and read again later in onCreate for screen metrics and
     * preferences; null before that.
     */
    public static FileManagerApplication instance;
    /**
     * Kept so onTerminate can unregister the receiver that onCreate registered.
     */
    public MediaMountReceiver eventReceiver;
    /**
     * Kept so onTerminate can remove the network callback that onCreate registered.
     */
    public NetworkStateMonitor networkMonitor;

    public static final ThreadPoolExecutor
            fixedExecutor,
            boundedExecutor,
            serialExecutor;

    static {
        // Only the bounded pool uses the processor count.
        final int c = Runtime.getRuntime().availableProcessors();

        // Serial, Unbounded.
        serialExecutor = new ThreadPoolExecutor(
                1,
                1,
                30,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>()
        );
        // With core timeout allowed, the single thread exits after 30 idle seconds and is
        // recreated for the next task, so tasks still run one at a time in submission order.
        serialExecutor.allowCoreThreadTimeOut(true);

        // Fixed, Unbounded.
        fixedExecutor = new ThreadPoolExecutor(
                2,
                2,
                30,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>()
        );
        // At most two threads; the unbounded queue makes extra tasks wait instead of being
        // rejected.
        fixedExecutor.allowCoreThreadTimeOut(true);

        // Bounded, sized by CPU count; rejects tasks when the queue is full.
        final int boundedSize = Math.max(2, Math.min(8, c * 2 + 1));
        // Size is 2c+1 clamped to 2..8: one CPU gives 3, two give 5, four or more give 8. Once
        // every thread is busy and 128 tasks are queued, AbortPolicy makes execute throw
        // RejectedExecutionException, so callers must expect it.
        boundedExecutor = new ThreadPoolExecutor(
                boundedSize,
                boundedSize,
                0,
                TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<>(128),
                new ThreadPoolExecutor.AbortPolicy()
        );
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hands the application to AppContextHolder again after each configuration change, as
        // onCreate does at startup.
        AppContextHolder.initAppContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the metrics and preference steps below, which read instance.
        FileManagerApplication.instance = this;
        // Clean up leftover files in the cache dir.
        final File cd = this.getCacheDir();
        if (cd != null && cd.isDirectory()) {
            // listFiles returns null on an I/O error, hence the check.
            final File[] files = cd.listFiles();
            if (files != null) {
                for (final File f : files) {
                    // Skip if not a file.
                    if (f == null || !f.isFile()) {
                        continue;
                    }
                    final String name = f.getName();
                    if (name != null) {
                        final String[] prefixes = AtomicHelper.tempPrefixes;
                        // Only the first six tempPrefixes entries are checked; a file matching any
                        // of them is deleted and the rest are skipped. A failed delete is ignored,
                        // and the file is tried again on the next launch.
                        for (int i = 0; i < 6; i++) {
                            final String p = prefixes[i];
                            if (name.startsWith(p)) {
                                //noinspection ResultOfMethodCallIgnored
                                f.delete();
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Activity tracker.
        this.registerActivityLifecycleCallbacks(new ActivityTracker());

        AppContextHolder.initAppContext(this);

        // Screen metrics.
        final Context context = FileManagerApplication.instance;
        final Point size = new Point(0, 0);
        final DisplayMetrics metrics;
        if (context != null && context.getResources() != null) {
            metrics = context.getResources().getDisplayMetrics();
        } else {
            metrics = null;
        }
        // On API 30 and up the maximum window bounds are used; below that, or if the bounds are
        // empty, the display metrics fill in next.
        if (context != null && Build.VERSION.SDK_INT >= 30) {
            final Object service = context.getSystemService("window");
            if (service instanceof WindowManager) {
                final Rect bounds = ((WindowManager) service).getMaximumWindowMetrics().getBounds();
                size.set(bounds.width(), bounds.height());
            }
        }
        int width = size.x;
        if ((width <= 0 || size.y <= 0) && metrics != null) {
            width = metrics.widthPixels;
            size.x = width;
            size.y = metrics.heightPixels;
        }
        int height;
        // If both sources fail, a 1x1 size keeps the shorter-side step well defined.
        if (width <= 0 || (height = size.y) <= 0) {
            size.x = 1;
            size.y = 1;
            height = 1;
            width = 1;
        }
        float density;
        // Density falls back to 1 when metrics are missing or non-positive, so the division below
        // never divides by zero.
        if (metrics == null || (density = metrics.density) <= 0.0F) {
            density = 1.0F;
        }
        if (density <= 0.0F) {
            density = 1.0F;
        }
        // Shorter side of the screen.
        if (width >= height) {
            DisplayUtils.shortSide = height;
        } else if (width < height) {
            DisplayUtils.shortSide = width;
        }
        // Example: shortSide 1200 at density 1.0 gives 1200 > 1000, so mode 1; 800 at density 1.0
        // gives mode 0; any density above 1 gives mode 1.
        if (density <= 1.0F && DisplayUtils.shortSide / density > 1000.0F) {
            DisplayUtils.iconSizeMode = 1;
        } else if (density <= 1.0F) {
            DisplayUtils.iconSizeMode = 0;
        } else if (density > 1.0F) {
            DisplayUtils.iconSizeMode = 1;
        }

        // Global config.
        if (ObjectUtils.getBoolean(FileManagerApplication.instance, "PREF_KEY_FIRST_LAUNCH", true)) {

            // 默认打开phoneHome最近文件开关
            ObjectUtils.setBoolean(FileManagerApplication.instance, "phone_home_recent_file_switch", true);

            // 第一次启动
            ObjectUtils.setBoolean(FileManagerApplication.instance, "PREF_KEY_FIRST_LAUNCH", false);
        }

        // Filled from the cache directory only when nothing has set it yet, before the download
        // and recycle directories are ensured.
        if (TextUtils.isEmpty(StorageUtils.appDataDir)) {
            StorageUtils.appDataDir = FileUtils.getCacheDirectory(this);
        }
        StorageUtils.ensureDownloadDir();
        StorageUtils.ensureRecycleDir();

        // Writes the flag only on the first run; later launches leave it as is.
        if (!ObjectUtils.getBoolean(this, "KEY:IS_INITED", false)) {
            // Mark as inited if not yet.
            ObjectUtils.setBoolean(this, "KEY:IS_INITED", true);
        }

        NetworkMonitor.register(this);

        SmbServerStore.load(this.getApplicationContext());

        // Add network callback.
        final NetworkStateMonitor monitor = new NetworkStateMonitor(this);
        this.networkMonitor = monitor;
        // Holding the monitor's lock keeps this check-and-register atomic with the matching
        // unregister in onTerminate, which takes the same lock.
        synchronized (monitor) {
            if (!monitor.registered) {
                final ConnectivityManager cm = monitor.connectivityManager;
                if (cm != null) {
                    try {
                        // registered is set only after this succeeds, so a thrown RuntimeException
                        // leaves it false and onTerminate skips unregistering.
                        cm.registerDefaultNetworkCallback(monitor);
                        monitor.registered = true;
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        }

        // Add media callback.
        final MediaMountReceiver receiver = new MediaMountReceiver(this);
        this.eventReceiver = receiver;
        // scanning (the registered flag) is set only after registration succeeds. A failure
        // leaves it false, so onTerminate skips unregistering.
        if (!receiver.scanning) {
            final FileManagerApplication app = receiver.app;
            if (app != null) {
                try {
                    GeneralUtils.registerReceiverCompat(app, receiver, receiver.mediaFilter);
                    receiver.scanning = true;
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // 清空 LRU Cache
        synchronized (ThumbnailCache.class) {
            // Checked under the ThumbnailCache class lock because the cache may not have been
            // created.
            if (ThumbnailCache.memoryCache != null) {
                ThumbnailCache.memoryCache.evictAll();
            }
        }
        final Map mem = BitmapLoader.getMemoryCache();
        // Cleared while holding the map's own monitor, the same object other code must synchronize
        // on.
        synchronized (mem) {
            mem.clear();
        }
    }

    @Override
    public void onTerminate() {
        // Remove network callback.
        final NetworkStateMonitor networkMonitor = this.networkMonitor;
        if (networkMonitor != null) {
            synchronized (networkMonitor) {
                if (networkMonitor.registered) {
                    final ConnectivityManager cm = networkMonitor.connectivityManager;
                    if (cm != null) {
                        // Clearing the flag first means a failed unregister still leaves the
                        // monitor marked unregistered, and the network fields below are reset
                        // either way.
                        networkMonitor.registered = false;
                        try {
                            cm.unregisterNetworkCallback(networkMonitor);
                        } catch (RuntimeException ignored) {
                        }
                        networkMonitor.currentNetwork = null;
                        networkMonitor.connected = false;
                    }
                }
            }
            this.networkMonitor = null;
        }

        // Remove media mount callback.
        final MediaMountReceiver receiver = this.eventReceiver;
        // Pending handler work is dropped first, so queued messages cannot run after the
        // receiver's state is cleared.
        receiver.handler.removeCallbacksAndMessages(null);
        synchronized (receiver.interned) {
            receiver.interned.clear();
        }
        if (receiver.scanning) {
            receiver.scanning = false;
            try {
                receiver.app.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }

        // Called last, after both registrations are undone.
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        // Every trim level, whatever its value, triggers the same cache clearing as onLowMemory.
        super.onTrimMemory(level);

        // 清空 LRU Cache
        synchronized (ThumbnailCache.class) {
            if (ThumbnailCache.memoryCache != null) {
                ThumbnailCache.memoryCache.evictAll();
            }
        }
        final Map mem = BitmapLoader.getMemoryCache();
        synchronized (mem) {
            mem.clear();
        }
    }
}
