package unnamed;

/** Background work whose result is handed over on the main thread (TaskRunnable4 kind 0). */
public interface AsyncResultTask {
    void deliverResult();
}
