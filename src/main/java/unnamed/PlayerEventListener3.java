package unnamed;

/**
 * Hears what the FFmpeg fallback video view does: playing or paused, controls shown or hidden,
 * track and subtitle choices, completion and errors.
 */
public interface PlayerEventListener3 {
    /** Playing (true) or paused (false). */
    void setEnabledState(boolean playing);

    void applyTrackSelection(ExternalSubtitle subtitle);

    void disableSubtitles();

    /** An audio track was chosen. */
    void reportTrack(AudioCodecInfo track);

    void resetFlag();

    void showError(CharSequence message);

    /** Subtitles back to automatic choice. */
    void enableAutoQuality();

    /** Playback reached the end: the resume position is reset. */
    void resetPlayback();

    /** Audio track back to automatic choice. */
    void setAutoMode();

    /** The controls were shown (true) or hidden; listeners that keep no controls state ignore it. */
    default void setControlsVisible(boolean visible) {
    }
}
