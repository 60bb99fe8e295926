/*
 * Runs a Media3 MediaSessionService that hosts at most one MediaSession for a Player handed over
 * through the static pendingSession field. Callers set pendingSession before the service starts or
 * a controller connects; onCreate and onGetSession both pass it to applySession, which builds a
 * new session when the player or session id changes and otherwise only updates the pause flags and
 * controller reference. The static instance field lets releaseMatching and stopIfIdle reach the
 * running service from other code.
 */
package com.jalsabex.filemanager.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import unnamed.PausingFragmentController;
import unnamed.PlaybackSession;
import androidx.media3.common.Player;

public final class AudioPlaybackService extends MediaSessionService
{
    /**
     * Written by other code and read here on creation and on each controller connection; volatile
     * so those reads see the latest value across threads.
     */
    public static volatile PlaybackSession pendingSession;
    public static volatile AudioPlaybackService instance;

    public MediaSession player;
    public PausingFragmentController sessionHolder;
    public PlaybackSession pendingRequest;

    @Override
    public final MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo)
    {
        // Reapplies pendingSession on each connection so a request set after the service started
        // is picked up; if none was ever applied, player is null and Media3 rejects the
        // controller.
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
        // Only clears the static reference if it still points to this object, so a newer service
        // instance is not cleared by an older one being destroyed.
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
        // With no session built there is nothing to play, so this start is stopped;
        // START_NOT_STICKY keeps the system from recreating the service without a new intent.
        if(player == null)
        {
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
        Player playerInstance = session.control;
        // A session is rebuilt only when there is no current request, the Player object differs,
        // or the session id differs. For example, the same Player with the same id only updates
        // the existing holder's flags.
        if(pendingRequest == null || pendingRequest.control != playerInstance
                || !Objects.equals(pendingRequest.sessionId, controllerId))
        {
            releasePlayer();
            pendingRequest = session;
            PausingFragmentController listener = new PausingFragmentController(playerInstance);
            listener.pauseOnStop = showTracks;
            listener.pauseOnStart = showVideo;
            listener.controllerRef = controllerRef;
            sessionHolder = listener;
            MediaSession.Builder sessionBuilder = new MediaSession.Builder(this, sessionHolder);
            Intent launch = new Intent(this, MusicPlayerActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("com.jalsabex.filemanager.extra.PLAYBACK_SESSION_ID", controllerId);
            // Request code 0 is reused, so FLAG_UPDATE_CURRENT replaces the extras with the
            // current session id; FLAG_IMMUTABLE keeps the intent unchangeable by whoever receives
            // it.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The builder checks that the PendingIntent starts an activity, and gives the session
            // its bitmap loader (limited to the platform's bitmap size, cached).
            sessionBuilder.setSessionActivity(pendingIntent);
            player = sessionBuilder.build();
            addSession(player);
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

        // Refreshes the notification of every registered session so it reflects the flags just
        // applied.
        List<MediaSession> controllers = getSessions();
        for(int i = 0; i < controllers.size(); i++)
        {
            onUpdateNotification(controllers.get(i), false);
        }
    }

    public final void releasePlayer()
    {
        MediaSession current = player;
        // Fields are cleared before release so the service is reset even if release throws.
        player = null;
        sessionHolder = null;
        pendingRequest = null;
        if(current != null)
        {
            try
            {
                // MediaSession.release removes the id from the shared registry first.
                current.release();
            }
            catch(Exception exception)
            {
                // 忽略会话释放异常。
            }
        }
    }

    public static void releaseMatching(Player playerInstance)
    {
        if(playerInstance == null)
        {
            return;
        }
        // Drops the pending request only if it belongs to this player, then releases the running
        // session only when its current request uses that same player; sessions for other players
        // are left alone.
        PlaybackSession pending = pendingSession;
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
        // A stop is sent only if a request was pending or a service instance exists, while
        // pendingSession is cleared in every case so a later start does not reapply the old
        // request.
        boolean shouldStop = pendingSession != null || instance != null;
        pendingSession = null;
        if(shouldStop && context != null)
        {
            context.stopService(new Intent(context, AudioPlaybackService.class));
        }
    }
}
