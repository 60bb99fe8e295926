package unnamed;

/**
 * Asked by a loading source to let it continue loading.
 */
public interface LoadCallback {
    void onLoadRequested(Object source);
}
