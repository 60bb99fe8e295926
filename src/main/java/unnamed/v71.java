package unnamed;

/** A registration that can be undone: notifyCompletion releases it. */
public interface v71 {
    void notifyCompletion();
}
