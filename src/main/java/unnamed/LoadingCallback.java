package unnamed;

/** Asked by a loading media period to be given the chance to continue loading. */
public interface LoadingCallback {
    void onContinueLoadingRequested(Object period);
}
