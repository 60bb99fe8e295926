package unnamed;

/** Told when a playback session is switched on or off. */
public interface SessionStateCallback {
    void setEnabledState(BaseMediaSession session, boolean enabled);
}
