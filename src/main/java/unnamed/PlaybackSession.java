package unnamed;

import androidx.media3.common.Player;

import java.lang.ref.WeakReference;

/**
 * A request to AudioPlaybackService to host a media session for a player: the player, the id the
 * player screen is reopened with, whether previous/next skips go to the screen's controller
 * instead of the player, and a weak reference to that controller.
 */
public final class PlaybackSession {
    public final Player control;
    public final String sessionId;
    public final boolean pauseOnStop;
    public final boolean pauseOnStart;
    public final WeakReference controllerRef;

    public PlaybackSession(Player control, String sessionId, boolean pauseOnStop, boolean pauseOnStart,
            WeakReference controllerRef) {
        this.control = control;
        this.sessionId = sessionId;
        this.pauseOnStop = pauseOnStop;
        this.pauseOnStart = pauseOnStart;
        this.controllerRef = controllerRef;
    }
}
