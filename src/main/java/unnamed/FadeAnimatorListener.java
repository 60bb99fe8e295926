/*
 * Applies each animated float from a ValueAnimator as the alpha of a PlayerControlsAnimator's four
 * control views, so they fade together.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class FadeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final PlayerControlsAnimator controls;

    public FadeAnimatorListener(PlayerControlsAnimator controls) {
        this.controls = controls;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other value type fails this cast.
        float alpha = (Float) animation.getAnimatedValue();
        // The views are read from controls on every frame, so a view that is replaced later is
        // picked up on the next update.
        PlayerControlsAnimator controls = this.controls;
        
        // Each view is null-checked on its own, and a missing view is skipped without stopping the
        // others.
        View background = controls.controlsBackground;
        if (background != null) {
            background.setAlpha(alpha);
        }
        
        View topControls = controls.topControls;
        if (topControls != null) {
            topControls.setAlpha(alpha);
        }
        
        View centerControls = controls.centerControls;
        if (centerControls != null) {
            centerControls.setAlpha(alpha);
        }
        
        View minimalControls = controls.minimalControls;
        if (minimalControls != null) {
            minimalControls.setAlpha(alpha);
        }
    }
}
