package unnamed;

/**
 * The media session's view of its player's state. TypedDispatcher (as an ObjectConsumer) asks it
 * to update itself, CallbackAdapter3 hands it new playback parameters; the session classes that
 * read more of it (volume, cues...) add those members here; ClearAccountsAction reads the tracks.
 */
public abstract class PlayerState {
    /** The player's current track groups, by TrackGroup id. */
    public static final class Tracks {
        public final java.util.Map<String, androidx.media3.common.TrackGroup> groupsById = new java.util.HashMap<>();
    }

    public final Tracks tracks = new Tracks();

    /** The playlist metadata and the long-valued setting ActionConsumer hands to listeners. */
    public androidx.media3.common.MediaMetadata cues = androidx.media3.common.MediaMetadata.EMPTY;
    public long volume;
    /** The result the last task run on this state gave. */
    public Object result;

    public void setResult(Object result) {
        this.result = result;
    }

    /** Brings this state up to date with the player. */
    public abstract void update();

    /** Takes the player's new playback parameters (speed, pitch). */
    public abstract void applyParameters(PlaybackParameters parameters);
}
