package unnamed;

/**
 * Runnables of several owners; kind picks the owner's type and the step.
 * 4: TelevisionMainFragment.stop: the status bar's option menu closes.
 * 7: PlayerControlsAnimator, the show timeout passed with animations off: the controls hide at once.
 */
public final class HideTimeoutRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public HideTimeoutRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                ((TelevisionMainFragment) target).searchStateFragment.stop();
                return;
            case 7:
                ((PlayerControlsAnimator) target).updateVisibilityState(2);
                return;
            default:
                return;
        }
    }
}
