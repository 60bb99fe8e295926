package unnamed;

import android.animation.ValueAnimator;

/** Moves the overflow (extra controls) in or out with the animator's value (0 = closed, 1 = open). */
public final class FadeInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PlayerControlsAnimator controls;

    public FadeInUpdateListener(PlayerControlsAnimator controls) {
        this.controls = controls;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        controls.applyTransitionProgress((Float) animation.getAnimatedValue());
    }
}
