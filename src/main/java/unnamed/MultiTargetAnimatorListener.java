/*
 * Serves two animation uses, chosen by which constructor set kind. Kind 0 tracks a player-controls
 * animation. It sets visibility state 3 on start and 2 on end, and if the controls were fully
 * shown it posts the bars-hiding runnable on the control view once. Kind 1 forwards start, end and
 * cancel to an AnimationCallback.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class MultiTargetAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;
    public final Object callback;

    public MultiTargetAnimatorListener(PlayerControlsAnimator controlsAnimator, PlayerControlsView controlView) {
        this.kind = 0;
        this.target = controlsAnimator;
        this.callback = controlView;
    }

    public MultiTargetAnimatorListener(AnimationCallback callback, View child) {
        this.kind = 1;
        this.callback = callback;
        this.target = child;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (this.kind) {
            case 1:
                ((AnimationCallback) this.callback).onCancel();
                return;
            default:
                // Kind 0 adds nothing on cancel; a cancelled animator still calls onAnimationEnd
                // afterwards, which sets state 2.
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        int i = this.kind;
        Object obj = this.callback;
        switch (i) {
            case 0:
                PlayerControlsAnimator controlsAnimator = (PlayerControlsAnimator) this.target;
                controlsAnimator.updateVisibilityState(2);
                if (controlsAnimator.isFullyShown) {
                    PlayerControlsView playerControlView = (PlayerControlsView) obj;
                    playerControlView.post(controlsAnimator.hideBarsRunnable);
                    // Clearing isFullyShown makes the hide post happen once per full show.
                    controlsAnimator.isFullyShown = false;
                    return;
                }
                return;
            default:
                ((AnimationCallback) obj).onEnd();
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (this.kind) {
            case 0:
                ((PlayerControlsAnimator) this.target).updateVisibilityState(3);
                return;
            default:
                ((AnimationCallback) this.callback).onStart();
                return;
        }
    }
}
