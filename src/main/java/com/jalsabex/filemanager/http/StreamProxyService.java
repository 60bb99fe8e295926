/*
 * Keeps the shared StreamProxyServer alive through a foreground service. A start makes sure the
 * server runs, registers the instance in a static identity set under lock, shows an ongoing
 * notification, then either schedules stopRunnable after 15 seconds or runs it at once for a
 * stop-when-idle request. unregister removes the instance and resets the server once no registered
 * service is left; onDestroy and failed starts call it. The static helpers start the service in
 * foreground, or stop it when the server is not running or reports no active streams.
 */
package com.jalsabex.filemanager.http;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import unnamed.Api31NotificationHelper;
import unnamed.IndexedListener;
import unnamed.StreamProxyServer;

public class StreamProxyService extends Service {

    /**
     * Guards running and runningServices; it is static, so every instance and subclass shares it.
     */
    public static final Object lock = new Object();
    /**
     * Identity-based, so each service instance counts once regardless of equals; when it becomes
     * empty the server is reset.
     */
    public static final Set<StreamProxyService> runningServices =
            Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * True from successful registration until unregister; checked under lock so an instance is
     * added and removed only once.
     */
    public boolean running;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted 15 seconds after each ordinary start, run directly for a stop-when-idle request, and
     * removed on every start and in onDestroy.
     */
    public final IndexedListener stopRunnable = new IndexedListener(8, this);

    /**
     * Subclasses override these four hooks to get their own notification id, channel, foreground
     * service type and mode; the base uses the data-sync type.
     */
    public int getNotificationId() {
        return 3;
    }

    public String getChannelId() {
        return "stream_proxy";
    }

    public int getProxyForegroundServiceType() {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC;
    }

    public int getServiceMode() {
        return 1;
    }

    /**
     * Returns false for a null context or when the platform refuses the foreground start, so the
     * caller learns whether the start went through.
     */
    public static boolean startForegroundProxy(Context context, Class cls) {
        if (context == null) {
            return false;
        }
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        Intent intent = new Intent(context, cls);
        intent.setAction("com.jalsabex.filemanager.action.START_STREAM_PROXY");
        try {
            context.startForegroundService(intent);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public static void stopProxyIfIdle(Context context, Class cls) {
        if (context == null) {
            return;
        }
        // reading the field makes sure StreamProxyServer is initialized
        Object counterLock = StreamProxyServer.counterLock;
        boolean isProxyRunning;
        // Reads the instance and its running state under StreamProxyServer's class lock.
        synchronized (StreamProxyServer.class) {
            StreamProxyServer httpServer = StreamProxyServer.instance;
            isProxyRunning = httpServer != null && httpServer.isRunning();
        }
        // Short-circuit: cleanupAndCheckActive is only called when the server is running, and the
        // service stops when that call reports nothing active.
        if (!isProxyRunning || !StreamProxyServer.cleanupAndCheckActive()) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
            Intent intent = new Intent(context, cls);
            try {
                context.stopService(intent);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Start-only service; binding is refused.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int startFlags, int startId) {
        // A null intent, as on a sticky restart, counts as an ordinary start.
        boolean requestedPrune = "com.jalsabex.filemanager.action.STOP_STREAM_PROXY_WHEN_IDLE"
                .equals(intent == null ? null : intent.getAction());
        // reading the field makes sure StreamProxyServer is initialized
        Object counterLock = StreamProxyServer.counterLock;
        // Expires SMB and remote streams against the current time and drops unused tokens; if no
        // stream of this service's mode is left, the service stops without entering foreground.
        if (requestedPrune) {
            final int serviceMode = getServiceMode();
            long nowMs = System.currentTimeMillis();
            StreamProxyServer.expireSmbStreams(nowMs);
            StreamProxyServer.expireRemoteStreams(nowMs);
            StreamProxyServer.pruneUnusedTokens();
            if (!StreamProxyServer.hasStreamOfType(serviceMode)) {
                stopSelf(startId);
                return START_NOT_STICKY;
            }
        }
        // Only the first successful start launches the server and registers the instance; later
        // starts skip this block.
        synchronized (lock) {
            if (!running) {
                boolean proxyRunning;
                try {
                    proxyRunning = StreamProxyServer.ensureServerRunning();
                } catch (Exception ignored) {
                    proxyRunning = false;
                }
                if (!proxyRunning) {
                    // A foreground start must still enter foreground once before stopping.
                    try {
                        // Shows the notification briefly and removes it, so the foreground start
                        // is still answered before stopSelf.
                        enterForeground(createNotification());
                        stopForeground(STOP_FOREGROUND_REMOVE);
                    } catch (Exception ignored) {
                    }
                    stopSelf(startId);
                    return START_NOT_STICKY;
                }
                StreamProxyService.runningServices.add(this);
                running = true;
            }
        }

        // Runs on every start, not only the first, so each startForegroundService call is followed
        // by startForeground.
        try {
            Notification notification = createNotification();
            if (notification == null) {
                throw new IllegalStateException("stream proxy notification is null");
            }
            enterForeground(notification);
        } catch (Exception ignored) {
            // Undoes the registration above, which resets the server if this was the last
            // registered service.
            unregister();
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        // Cancels any pending stop so the 15 second window restarts; if removal throws, the
        // service stays up without a new stop being scheduled.
        try {
            handler.removeCallbacks(stopRunnable);
        } catch (Exception ignored) {
            return START_STICKY;
        }

        final IndexedListener runnable = stopRunnable;
        try {
            // Example: starts at 0 s and 10 s leave a single pending run at 25 s, because each
            // start removes the earlier one.
            if (requestedPrune) {
                runnable.run();
            } else {
                if (runnable != null) {
                    handler.postDelayed(runnable, 15000L);
                }
            }
        } catch (Exception ignored) {
            // ignore
        }
        return START_STICKY;
    }

    private void enterForeground(Notification notification) {
        // From API 29 the foreground type from getProxyForegroundServiceType is passed; older
        // releases use the overload without a type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(getNotificationId(), notification, getProxyForegroundServiceType());
        } else {
            startForeground(getNotificationId(), notification);
        }
    }

    /**
     * Recreates the low-importance channel on each call; the manager keeps one channel per id, and
     * a missing string resource leaves the title or text empty.
     */
    public final Notification createNotification() {
        String channelId = getChannelId();
        String title = "";
        NotificationChannel category;
        try {
            title = getString(R.string.app_name);
        } catch (Exception ignored) {
            // ignore
        }
        category = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_LOW);
        category.setShowBadge(false);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            try {
                notificationManager.createNotificationChannel(category);
            } catch (Exception ignored) {
            }
        }
        String channelId2 = getChannelId();
        Notification.Builder builder = new Notification.Builder(this, channelId2);
        String title2 = "";
        try {
            title2 = getString(R.string.app_name);
        } catch (Exception ignored) {
        }
        builder.setContentTitle(title2);
        String text = "";
        try {
            text = getString(R.string.stream_proxy_notify_text);
        } catch (Exception ignored) {
        }
        builder.setContentText(text);
        // Ongoing keeps the notification from being swiped away while the service is in
        // foreground.
        builder.setOngoing(true).setSmallIcon(R.drawable.ic_notification_fileone);

        PendingIntent createPendingIntent = null;
        try {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_IMMUTABLE is required for pending intents on API 31 and later; tapping brings
            // MainActivity to the front and clears activities above it.
            createPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception ignored) {
        }
        if (createPendingIntent != null) {
            builder.setContentIntent(createPendingIntent);
        }
        builder.setCategory(Notification.CATEGORY_SERVICE);
        // Extra builder setup applied only on API 31 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Api31NotificationHelper.configure(builder);
        }
        return builder.build();
    }

    /**
     * Cancels the pending stop and removes the notification before unregistering, so no delayed
     * run fires against a destroyed service.
     */
    @Override
    public final void onDestroy() {
        // reading the field makes sure StreamProxyServer is initialized
        Object counterLock = StreamProxyServer.counterLock;
        try {
            handler.removeCallbacks(stopRunnable);
        } catch (Exception ignored) {
        }
        try {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } catch (Exception ignored) {
        }
        unregister();
        super.onDestroy();
    }

    /**
     * The platform calls this when the foreground time limit runs out; stopping lets onDestroy
     * release the server.
     */
    @Override
    public final void onTimeout(int startId, int what) {
        try {
            stopSelf(startId);
        } catch (Exception ignored) {
        }
    }

    /**
     * Repeat calls do nothing because running is checked first. Example: with the base and media
     * services both registered, destroying the media one leaves the base in the set, so the server
     * keeps running.
     */
    public final void unregister() {
        synchronized (lock) {
            if (running) {
                running = false;
                StreamProxyService.runningServices.remove(this);
                if (StreamProxyService.runningServices.isEmpty()) {
                    try {
                        StreamProxyServer.resetServer();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
