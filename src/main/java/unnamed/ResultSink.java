package unnamed;

/** Receives the outcome of a task once, and can be cancelled before that. */
public interface ResultSink {
    void onComplete(TaskResult value);

    void cancel();
}
