package unnamed;

/** A renderer event carrying an exception, posted to the listener's thread; kind 0: an audio sink error. */
public final class ErrorEventRunnable implements Runnable {
    public final ThumbnailLoader2 loader;
    public final Exception exception;
    public final int kind;

    public ErrorEventRunnable(ThumbnailLoader2 loader, Exception exception, int kind) {
        this.loader = loader;
        this.exception = exception;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((ErrorDispatcher) loader.state).onAudioSinkError(exception);
    }
}
