package unnamed;

/**
 * Constants of the playback event dispatch (DispatchTask5 reads the log tag).
 */
public final class PlaybackConstants {
    /** Log tag of the playback listeners' events. */
    public static final String tag = "PlaybackEvents";

    private PlaybackConstants() {
    }
}
