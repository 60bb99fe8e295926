package unnamed;

public final class SeekRunnable2 implements Runnable {
    public final ThumbnailLoader2 loader;
    public final long position;

    public SeekRunnable2(ThumbnailLoader2 thumbnailLoader2, long j) {
        this.loader = thumbnailLoader2;
        this.position = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The loader's state must be an ErrorDispatcher. The position is the one captured at
        // construction.
        ErrorDispatcher errorDispatcher = (ErrorDispatcher) this.loader.state;
        String str = Constants.DEVICE_INFO;
        errorDispatcher.onSeek(this.position);
    }
}
