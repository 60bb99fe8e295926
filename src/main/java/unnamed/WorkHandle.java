package unnamed;

/** The job element of a context (key {@link Dispatcher2#jobKey}). */
public interface WorkHandle extends CoroutineElement {
    boolean isRunning();

    /** Why the job stopped running; thrown by code that finds the job no longer running. */
    Throwable getCancellationCause();
}
