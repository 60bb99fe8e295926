/*
 * Delivers one field of a player state to a listener: kind 0 passes the state's cues to
 * onCuesAvailable, and any other kind passes its volume to onVolumeChanged.
 */
package unnamed;

public final class ActionConsumer implements Acceptor {
    public final int kind;
    public final PlayerState source;

    public ActionConsumer(PlayerState source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        PlayerState s = this.source;
        // The object must be a PlayerListener2, or the cast throws ClassCastException.
        PlayerListener2 listener = (PlayerListener2)obj;
        if (kind != 0) {
            listener.onVolumeChanged(s.volume);
            return;
        }
        listener.onCuesAvailable(s.cues);
    }
}
