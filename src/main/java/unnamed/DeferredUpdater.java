package unnamed;

/** An update put off to a later main-thread turn (TaskRunnable4 kind 1). */
public interface DeferredUpdater {
    void performUpdate();
}
