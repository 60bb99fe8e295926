package unnamed;

/** Told when a loader asks to continue loading. */
public interface LoadContinuation {

    void onContinueLoadingRequested(ContinuousLoader source);
}
