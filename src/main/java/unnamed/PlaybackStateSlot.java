package unnamed;

/** The playback state the platform-compatible session last published for the player. */
public final class PlaybackStateSlot {
    public PlaybackStateHolder state;

    public void setState(PlaybackStateHolder state) {
        this.state = state;
    }
}
