package unnamed;

/**
 * Runnables of several owners; kind picks the owner's type and the step.
 * 0: BrowserTransportFragment, registered with NetworkMonitor: on a network change the transfer
 *    or connect panes are shown for the new Wi-Fi state.
 * 4: PlayerControlsAnimator, posted when a show was asked for while the controls were hiding:
 *    the controls are shown once the hide has ended.
 * Kinds 1 (TelevisionMainFragment) and 5 (PeriodCachingMediaSource) do nothing here: their step
 * can't be read from the callers.
 */
public final class HideBarsRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public HideBarsRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                BrowserTransportFragment fragment = (BrowserTransportFragment) target;
                fragment.updateViewsForWifi(fragment.getSafeContext());
                return;
            }
            case 4:
                ((PlayerControlsAnimator) target).toggleVisibility();
                return;
            default:
                return;
        }
    }
}
