package unnamed;

/** Receives, on the UI thread, the outcome of a TaskCallable. */
public interface ResultListener4 {
    void onSuccess(FileNode result);

    void onError(Throwable error);
}
