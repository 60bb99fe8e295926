/*
 * Animator listener driven by PlayerControlsAnimator. At the start it may hide the time bar's
 * scrubber, and at the end it makes each present control group invisible.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.media3.ui.DefaultTimeBar;

public final class TimeBarAnimatorListener extends AnimatorListenerAdapter {
    public final PlayerControlsAnimator controls;

    public TimeBarAnimatorListener(PlayerControlsAnimator controls) {
        super();
        this.controls = controls;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        PlayerControlsAnimator c = this.controls;
        View view = c.progressView;
        // Only a DefaultTimeBar has hideScrubber, and the call is skipped when
        // hideNonEssentialButtons is set. 250 is the scrubber's disappear animation duration in
        // milliseconds.
        if (view instanceof DefaultTimeBar && !c.hideNonEssentialButtons) {
            DefaultTimeBar d = (DefaultTimeBar) view;
            // The time bar's own scrubber animator (private in media3) runs through hideScrubber.
            d.hideScrubber(250);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        PlayerControlsAnimator c = this.controls;
        View view = c.controlsBackground;
        // Each group is null-checked on its own. INVISIBLE keeps the view's layout space, unlike
        // GONE.
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        view = c.topControls;
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        view = c.centerControls;
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        view = c.minimalControls;
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
