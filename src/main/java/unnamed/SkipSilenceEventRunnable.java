package unnamed;

/** Tells the loader's listener (its state, an ErrorDispatcher) that skipping silence was switched. */
public final class SkipSilenceEventRunnable implements Runnable {
    public final ThumbnailLoader2 loader;
    public final boolean enabled;

    public SkipSilenceEventRunnable(ThumbnailLoader2 loader, boolean enabled) {
        this.loader = loader;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        ((ErrorDispatcher) loader.state).onSkipSilenceEnabledChanged(enabled);
    }
}
