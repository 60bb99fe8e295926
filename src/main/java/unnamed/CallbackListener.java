package unnamed;

/**
 * Listener for a start notice and for progress reports.
 */
public interface CallbackListener {
    void onStarted();

    void onProgress(ProgressInfo progress);
}
