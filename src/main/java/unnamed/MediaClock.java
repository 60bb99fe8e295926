package unnamed;

/**
 * A clock that gives the playback position and runs at the speed of the playback parameters set
 * on it.
 */
public interface MediaClock {
    long getPositionUs();

    void setPlaybackParameters(PlaybackParameters playbackParameters);

    PlaybackParameters getPlaybackParameters();
}
