package unnamed;

/** Told whether a playback session was prepared successfully. */
public interface StaticsProvider {
    void updatePlayback(BaseMediaSession session, boolean success);
}
