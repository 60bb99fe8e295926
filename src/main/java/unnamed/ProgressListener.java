package unnamed;

/**
 * Receives the progress of a file operation. Copies report byte counts, deletes count files, and
 * archivers report a percentage; each caller reads the values it sent.
 */
public interface ProgressListener {
    void onProgress(long value);

    default void addProgress(long delta) {
        this.onProgress(delta);
    }

    default void updateProgress(int percent) {
        this.onProgress(percent);
    }

    /** True while the listener's owner is busy with another operation. */
    default boolean isBusy() {
        return false;
    }

    /**
     * The steps of a listener that shows the operation in a dialog (a cache copy, CacheTask):
     * it starts, runs or pauses, ends, or fails with a message. A plain listener ignores them.
     */
    default void onStart() {
    }

    default void setRunning(boolean running) {
    }

    default void dismiss() {
    }

    default void showError(ErrorWithHint error) {
    }
}
