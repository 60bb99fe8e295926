package unnamed;

/**
 * Posted on the main thread when a warm-up probe of the next SMB video's proxy stream ends: marks
 * the entry warmed or failed, unless the preloader was released or the entry moved on to another
 * stream (generation) since the probe started, then lets the preloader schedule the next warm-up.
 */
public final class PreloadResultTask implements Runnable {
    public final FileTaskRunnable probe;
    public final boolean success;

    public PreloadResultTask(FileTaskRunnable probe, boolean success) {
        this.probe = probe;
        this.success = success;
    }

    @Override
    public void run() {
        VideoPreloader preloader = (VideoPreloader) probe.target;
        LightMediaContext ctx = (LightMediaContext) probe.payload;
        if (preloader.released) {
            return;
        }
        if (preloader.pendingTask != null && ctx.key.equals(preloader.preloadingKey)) {
            preloader.pendingTask = null;
            preloader.preloadingKey = null;
        }
        if (preloader.entries.get(ctx.key) != ctx || ctx.generation != probe.position) {
            return;
        }
        ctx.warming = false;
        ctx.warmed = success;
        ctx.warmupFailed = !success;
        preloader.schedulePreload();
    }
}
