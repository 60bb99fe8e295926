package unnamed;

/**
 * Small holder given to another object: as the retry listener of an audio player view its target
 * is the playback controller whose retryPlayback runs; as a builder it carries one value.
 */
public final class PlaybackRetryListener2 implements PlaybackRetryListener {
    public final Object target;
    public Object value;

    public PlaybackRetryListener2() {
        this.target = null;
    }

    public PlaybackRetryListener2(Object target) {
        this.target = target;
    }
}
