package unnamed;

/**
 * The owner of scheduled updates: the scheduler that runs them and the callback they reach.
 */
public class UpdateOwner {
    public UpdateScheduler scheduler;
    public UpdateCallback callback;
}
