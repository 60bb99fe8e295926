package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hiding the main bar: the controls are hiding (3) while it runs and show only the progress bar
 * (1) after it; a show asked for meanwhile (isFullyShown) is posted then, once.
 */
public final class HideAnimatorListener extends AnimatorListenerAdapter {
    public final PlayerControlsAnimator controls;
    public final View view;

    public HideAnimatorListener(PlayerControlsAnimator controls, View view) {
        this.controls = controls;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        controls.updateVisibilityState(3);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controls.updateVisibilityState(1);
        if (controls.isFullyShown) {
            view.post(controls.hideBarsRunnable);
            controls.isFullyShown = false;
        }
    }
}
