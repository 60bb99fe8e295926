package unnamed;

/** Hears a background task start, report progress and finish. */
public interface RequestCallback {
    void onProgress(String status);

    void onTaskStarted(CancelSignal task);

    void onTaskFinished(CancelSignal task);
}
