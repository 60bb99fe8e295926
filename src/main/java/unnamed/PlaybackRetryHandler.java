package unnamed;

/** The video page's retry listener: the retry button restarts playback of this controller. */
public final class PlaybackRetryHandler implements PlaybackRetryListener {
    public final PlaybackController2 controller;

    public PlaybackRetryHandler(PlaybackController2 controller) {
        this.controller = controller;
    }
}
