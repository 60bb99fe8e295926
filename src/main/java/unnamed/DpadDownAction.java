package unnamed;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

/**
 * Runnables of several owners; kind picks the owner's type and the step.
 * 0: FfmpegAviFallbackView, D-pad down on the time bar: the play/pause button takes the focus.
 * 1: TelevisionMainFragment.start: the status bar starts its selection mode.
 * 4: SafeRegistry, run on a listener's executor: the listener, if not yet collected, is told the
 *    registry's state.
 * 5: PlayerControlsAnimator, the show timeout passed: the main bar hides, leaving the progress bar.
 */
public final class DpadDownAction implements Runnable {
    public final int kind;
    public final Object target;

    public DpadDownAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((FfmpegAviFallbackView) target).playPauseButton.requestFocus();
                return;
            case 1:
                ((TelevisionMainFragment) target).searchStateFragment.start();
                return;
            case 4: {
                WeakCallbackHolder holder = (WeakCallbackHolder) target;
                CallbackTarget callback = (CallbackTarget) holder.callbackRef.get();
                if (callback != null) {
                    callback.onSuccess(holder.config.getState());
                }
                return;
            }
            case 5:
                ((PlayerControlsAnimator) target).hideAnimation.start();
                return;
            default:
                return;
        }
    }
}
