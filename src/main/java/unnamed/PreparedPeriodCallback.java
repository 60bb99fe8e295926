package unnamed;

/**
 * The callback a SelectionReusingMediaPeriod prepares its wrapped period with: it marks the period
 * prepared and passes both calls on to the period's own callback, as coming from the period.
 */
public final class PreparedPeriodCallback implements MediaPeriodCallback {
    public final SelectionReusingMediaPeriod period;

    public PreparedPeriodCallback(SelectionReusingMediaPeriod period) {
        this.period = period;
    }

    @Override
    public void onPrepared(PlayableSource source) {
        period.prepared = true;
        period.callback.onPrepared(period);
    }

    @Override
    public void onContinueLoadingRequested(ContinuousLoader source) {
        period.callback.onContinueLoadingRequested(period);
    }
}
