/*
 * Carries a finished session's key and loader to the pager adapter, so it can advance when run.
 */
package unnamed;

/** Runs the advance after a completed session on the main thread. */
public final class AdvanceAfterLoadRunnable implements Runnable {
    public final PreviewPagerAdapter adapter;
    public final String key;
    public final BaseMediaSession loader;
    public final int kind;

    public AdvanceAfterLoadRunnable(PreviewPagerAdapter adapter, String key, BaseMediaSession loader, int kind) {
        this.adapter = adapter;
        this.key = key;
        this.loader = loader;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Delegates entirely to advanceAfterLoad; the stored kind plays no part in this call.
        adapter.advanceAfterLoad(key, loader);
    }
}
