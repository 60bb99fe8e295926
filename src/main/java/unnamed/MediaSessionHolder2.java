package unnamed;

import androidx.media3.common.Player;

/** A media session as its service and notification see it: the session and the player it controls. */
public final class MediaSessionHolder2 {
    public final SessionInstance mediaSession;
    public final Player player;

    public MediaSessionHolder2(SessionInstance mediaSession, Player player) {
        this.mediaSession = mediaSession;
        this.player = player;
    }

    /** The player; its application looper is the thread the session's work runs on. */
    public Player getPlayerHandle() {
        return this.player;
    }
}
