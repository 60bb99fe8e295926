/*
 * Captures one underrun's values at construction and passes them unchanged when run, so the report
 * reaches the listener on whatever thread executes this Runnable.
 */
package unnamed;

/** Tells the loader's listener that the audio sink ran out of data. */
public final class UnderrunEventRunnable implements Runnable {
    public final ThumbnailLoader2 loader;
    public final int bufferSize;
    public final long bufferSizeMs;
    public final long elapsedSinceLastFeedMs;

    public UnderrunEventRunnable(ThumbnailLoader2 loader, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        this.loader = loader;
        this.bufferSize = bufferSize;
        this.bufferSizeMs = bufferSizeMs;
        this.elapsedSinceLastFeedMs = elapsedSinceLastFeedMs;
    }

    /**
     * The loader's state is read and cast to ErrorDispatcher only when run, not when this object
     * is built.
     */
    @Override
    public void run() {
        ((ErrorDispatcher) loader.state).onUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
    }
}
