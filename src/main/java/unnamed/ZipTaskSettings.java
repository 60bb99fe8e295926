package unnamed;

/** What a zip task reports its progress and cancellation through. */
public final class ZipTaskSettings {
    public final ProgressTracker progress;

    public ZipTaskSettings(ProgressTracker progress) {
        this.progress = progress;
    }
}
