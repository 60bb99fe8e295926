package unnamed;

/** Told when a media session becomes the active one, or stops being it. */
public interface PlaybackMenuListener {
    void setActive(BaseMediaSession mediaSession, boolean active);
}
