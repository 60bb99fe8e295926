package unnamed;

/** Told when a task succeeded, with its outcome. */
public interface CallbackTarget {
    void onSuccess(Object result);
}
