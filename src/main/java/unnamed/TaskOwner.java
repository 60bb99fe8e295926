package unnamed;

/**
 * The owner of a replaceable background task: only callbacks carrying the current handle reach the
 * listener, and onActive only while the owner is running.
 */
public final class TaskOwner {
    public TaskHandle currentHandle;
    public Listener listener;
    public boolean running;
}
