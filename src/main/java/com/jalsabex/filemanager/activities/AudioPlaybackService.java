package com.jalsabex.filemanager.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.media3.session.MediaSessionService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.CachingImageLoader;
import unnamed.Checks;
import unnamed.ControllerKey;
import unnamed.DisplayLimitedImageLoader;
import unnamed.DisplaySizes;
import unnamed.ImageLoader;
import unnamed.PausingFragmentController;
import unnamed.PlaybackSession;
import unnamed.PlayerControl;
import unnamed.SessionBuilder;
import unnamed.SessionDefaults;
import unnamed.SizeLimitedImageLoader;
import unnamed.SourceImageLoader;
import unnamed.SourceImageLoaderBuilder;

/**
 * Hosts at most one media session at a time. pendingSession holds a request made before or while
 * the service is running. instance is the live service, so static callers can reach it.
 */
public final class AudioPlaybackService extends MediaSessionService
{
    public static volatile PlaybackSession pendingSession;
    public static volatile AudioPlaybackService instance;

    public ControllerKey player;
    public PausingFragmentController sessionHolder;
    public PlaybackSession pendingRequest;

    @Override
    public final ControllerKey i()
    {
        applySession(pendingSession);
        return player;
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();
        instance = this;
        applySession(pendingSession);
    }

    @Override
    public final void onDestroy()
    {
        // instance is cleared only if it still points here, so a newer service's registration is
        // not erased.
        if(instance == this)
        {
            instance = null;
        }
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        if(player == null)
        {
            // With no player there is nothing to host. START_NOT_STICKY keeps the system from
            // restarting the service without an intent.
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    public final void applySession(PlaybackSession session)
    {
        if(session == null)
        {
            return;
        }

        WeakReference controllerRef = session.controllerRef;
        boolean showVideo = session.pauseOnStart;
        boolean showTracks = session.pauseOnStop;
        String controllerId = session.sessionId;
        PlayerControl playerInstance = session.control;
        // A new session is built only when the control or session id differs from the current
        // request. Otherwise only the pause flags and controller reference are updated in place.
        // Objects.equals treats two null ids as equal.
        if(pendingRequest == null || pendingRequest.control != playerInstance
                || !Objects.equals(pendingRequest.sessionId, controllerId))
        {
            // The old session is released first, so only one is registered at a time.
            releasePlayer();
            pendingRequest = session;
            PausingFragmentController listener = new PausingFragmentController(playerInstance);
            listener.pauseOnStop = showTracks;
            listener.pauseOnStart = showVideo;
            listener.controllerRef = controllerRef;
            sessionHolder = listener;
            SessionBuilder sessionBuilder = new SessionBuilder(this, sessionHolder);
            // Reopens the existing player activity instead of stacking a new one, and passes along
            // which session to show.
            Intent launch = new Intent(this, MusicPlayerActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("com.jalsabex.filemanager.extra.PLAYBACK_SESSION_ID", controllerId);
            // Request code 0 means the same PendingIntent is reused, and FLAG_UPDATE_CURRENT
            // replaces its extra with the latest session id. FLAG_IMMUTABLE is required on API 31
            // and above.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            int sdkInt = Build.VERSION.SDK_INT;
            if(sdkInt >= 31)
            {
                Checks.checkArgument(pendingIntent.isActivity());
            }
            sessionBuilder.sessionActivity = pendingIntent;
            // A builder can be built only once.
            Checks.checkState(!sessionBuilder.built);
            sessionBuilder.built = true;

            int maxBitmapSize = SessionDefaults.MAX_BITMAP_SIZE.get();
            Context context = sessionBuilder.context;
            // Below API 27, the bitmap limit is at least 320dp in pixels. At density 2.0 that is
            // 640.
            if(sdkInt < 27)
            {
                maxBitmapSize = Math.max(maxBitmapSize, (int)TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 320.0F, context.getResources().getDisplayMetrics()));
            }
            ImageLoader customLoader = sessionBuilder.bitmapLoader;
            ImageLoader loader;
            if(customLoader == null)
            {
                SourceImageLoaderBuilder loaderBuilder = new SourceImageLoaderBuilder(context);
                loaderBuilder.maxOutputSize = maxBitmapSize;
                loaderBuilder.built = true;
                loader = new SourceImageLoader(loaderBuilder);
                sessionBuilder.bitmapLoader = loader;
            }
            else
            {
                loader = sessionBuilder.bitmapLoader = new SizeLimitedImageLoader(customLoader, maxBitmapSize);
            }
            if(sdkInt == 29)
            {
                // Display-derived size limits are computed once and shared between sessions.
                AtomicReference sizesCache = SessionBuilder.displaySizesCache;
                DisplaySizes sizes = (DisplaySizes)sizesCache.get();
                if(sizes == null)
                {
                    Display defaultDisplay = context.getSystemService(WindowManager.class).getDefaultDisplay();
                    Point size = new Point();
                    defaultDisplay.getSize(size);
                    Point realSize = new Point();
                    defaultDisplay.getRealSize(realSize);
                    int realHeight = realSize.y;
                    int realWidth = realSize.x;
                    // The rotated size swaps the real dimensions and subtracts each axis's
                    // decoration space. For example, with size 1080x2160 and real 1080x2340, the
                    // rotated size is 2340x900. The limits are then max(180, 360) = 360 and
                    // max(390, 150) = 390.
                    Point rotatedSize = new Point(realHeight - (realWidth - size.x), realWidth - (realHeight - size.y));
                    int maxSize = Math.max(size.x / 6, size.y / 6);
                    int rotatedMaxSize = Math.max(rotatedSize.x / 6, rotatedSize.y / 6);
                    sizes = new DisplaySizes(new int[]{maxSize, rotatedMaxSize});
                    sizesCache.set(sizes);
                }
                loader = sessionBuilder.bitmapLoader = new DisplayLimitedImageLoader(loader, sizes, 12);
            }
            // The caching wrapper always goes outermost, over whichever loader was chosen.
            sessionBuilder.bitmapLoader = new CachingImageLoader(loader);

            player = new ControllerKey(context, sessionBuilder.player, sessionBuilder.sessionActivity,
                    sessionBuilder.layoutItems, sessionBuilder.preferenceItems, sessionBuilder.commandItems,
                    sessionBuilder.callback, sessionBuilder.extras, sessionBuilder.sessionExtras,
                    sessionBuilder.bitmapLoader);
            a(player);
        }
        else
        {
            pendingRequest = session;
            PausingFragmentController holder = sessionHolder;
            if(holder != null)
            {
                holder.pauseOnStop = showTracks;
                holder.pauseOnStart = showVideo;
                holder.controllerRef = controllerRef;
            }
        }

        ArrayList controllers = d();
        for(int i = 0; i < controllers.size(); i++)
        {
            j((ControllerKey)controllers.get(i), false);
        }
    }

    public final void releasePlayer()
    {
        ControllerKey current = player;
        // Fields are cleared before release, so code that runs during release sees no active
        // session. The id is removed from sessionsById under the shared lock before the session
        // itself is released.
        player = null;
        sessionHolder = null;
        pendingRequest = null;
        if(current != null)
        {
            try
            {
                synchronized(ControllerKey.lock)
                {
                    ControllerKey.sessionsById.remove(current.impl.sessionId);
                }
                current.impl.release();
            }
            catch(Exception exception)
            {
                // 忽略会话释放异常。
            }
        }
    }

    public static void releaseMatching(PlayerControl playerInstance)
    {
        if(playerInstance == null)
        {
            return;
        }
        PlaybackSession pending = pendingSession;
        // Matching compares control references, not equality.
        if(pending != null && pending.control == playerInstance)
        {
            pendingSession = null;
        }

        AudioPlaybackService service = instance;
        if(service == null || service.pendingRequest == null
                || service.pendingRequest.control != playerInstance)
        {
            return;
        }
        service.releasePlayer();
    }

    public static void stopIfIdle(Context context)
    {
        // pendingSession is always cleared. A stop is sent only when a request was pending or a
        // service was live, and only if a context is given.
        boolean shouldStop = pendingSession != null || instance != null;
        pendingSession = null;
        if(shouldStop && context != null)
        {
            context.stopService(new Intent(context, AudioPlaybackService.class));
        }
    }
}
