package unnamed;

/** Set on a player view while a retry of the failed playback is possible; its presence enables the retry button. */
public interface PlaybackRetryListener {
}
