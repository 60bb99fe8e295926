package unnamed;

/**
 * Told by a PlayableSource when it has prepared and when it wants to load more.
 */
public interface MediaPeriodCallback extends LoadContinuation {

    void onPrepared(PlayableSource source);

    /** Called when {@code source} wants continueLoading to be called again. */
    void onContinueLoadingRequested(ContinuousLoader source);
}
