package unnamed;

import androidx.media3.common.Player;

/** The listener a session attaches to the player it is given, so the session hears the player's events. */
public final class ControllerCallback implements Player.Listener {
    public final CallbackDispatcher session;
    public final IntTarget player;

    public ControllerCallback(CallbackDispatcher session, IntTarget player) {
        this.session = session;
        this.player = player;
    }
}
