package unnamed;

/**
 * A media period that loads in steps: after each step it asks callback whether to go on, unless
 * it was released meanwhile (TaskRunnable kind 13).
 */
public abstract class LoadingMediaPeriod {
    public volatile boolean released;
    public LoadingCallback callback;
}
