package unnamed;

/** Asked to load the same content again after a failed load. */
public interface RetryListener {
    void retryLoad();
}
