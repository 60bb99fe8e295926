package unnamed;

/** A renderer event carrying the audio track's configuration; kind 0: the track was released. */
public final class CounterEventRunnable implements Runnable {
    public final ThumbnailLoader2 loader;
    public final NoOpMediaDrm counters;
    public final int kind;

    public CounterEventRunnable(ThumbnailLoader2 loader, NoOpMediaDrm counters, int kind) {
        this.loader = loader;
        this.counters = counters;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((ErrorDispatcher) loader.state).onAudioTrackReleased(counters);
    }
}
