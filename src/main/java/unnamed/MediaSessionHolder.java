package unnamed;

import android.os.Handler;

import androidx.media3.common.Player;

/**
 * A session's player and the handler of the thread that player is used on.
 */
public final class MediaSessionHolder {
    public final Handler handler;
    /** The player volume requests go to; it may be replaced while the session lives. */
    public Player target;

    public MediaSessionHolder(Handler handler, Player target) {
        this.handler = handler;
        this.target = target;
    }
}
