package unnamed;

import android.content.Intent;

import androidx.media3.common.Player;

import com.jalsabex.filemanager.activities.AudioPlaybackService;
import com.jalsabex.filemanager.activities.MusicPlayerActivity;

import java.lang.ref.WeakReference;

/**
 * The music player screen's side of the media notification: it hands the screen's playing session
 * to AudioPlaybackService (which keeps it playing in the background), and the service's player
 * wrapper (PausingFragmentController) hands previous/next back to the screen's session through
 * its weak reference to this controller.
 */
public final class SessionController {
    public final MusicPlayerActivity service;
    public boolean active;

    public SessionController(MusicPlayerActivity service) {
        this.service = service;
    }

    /**
     * The screen's session started (true) or stopped playing. A playing session's player is
     * published to AudioPlaybackService under the screen's session id; skips go to the session
     * where it can move to another item.
     */
    public void setActive(boolean active) {
        this.active = active;
        BaseMediaSession session = service.activeSession;
        if (!active || !(session instanceof PlaybackController)) {
            return;
        }
        PlaybackController playback = (PlaybackController) session;
        Player player = playback.getPlayer();
        if (player == null) {
            return;
        }
        publish(new PlaybackSession(player, service.sessionId, true, true, new WeakReference(this)));
        if (AudioPlaybackService.instance == null) {
            service.startService(new Intent(service, AudioPlaybackService.class));
        }
    }

    /** Hands request to the running service, or leaves it for the service to take when it starts. */
    public static void publish(PlaybackSession request) {
        AudioPlaybackService.pendingSession = request;
        AudioPlaybackService running = AudioPlaybackService.instance;
        if (running != null) {
            running.applySession(request);
        }
    }
}
