package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Showing the bars: the controls are showing (4) while it runs and fully shown (0) after it. */
public final class ShowAnimatorListener extends AnimatorListenerAdapter {
    public final PlayerControlsAnimator controls;

    public ShowAnimatorListener(PlayerControlsAnimator controls) {
        this.controls = controls;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        controls.updateVisibilityState(4);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controls.updateVisibilityState(0);
    }
}
