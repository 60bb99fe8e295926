package unnamed;

/** Passes the player's errors on to its current target. */
public final class ListenerRelay {
    public PlaybackErrorListener target;

    public ListenerRelay(PlaybackErrorListener target) {
        this.target = target;
    }
}
