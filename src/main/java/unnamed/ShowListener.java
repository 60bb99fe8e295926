package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.media3.ui.DefaultTimeBar;

/**
 * Fade-in of the control groups: they become visible as it starts (TimeBarAnimatorListener made
 * them invisible at the end of the fade-out), and the time bar's scrubber grows back.
 */
public final class ShowListener extends AnimatorListenerAdapter {
    public final PlayerControlsAnimator controls;

    public ShowListener(PlayerControlsAnimator controls) {
        this.controls = controls;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        PlayerControlsAnimator c = controls;
        View[] groups = {c.controlsBackground, c.topControls, c.centerControls, c.minimalControls};
        for (View group : groups) {
            if (group != null) {
                group.setVisibility(View.VISIBLE);
            }
        }
        if (c.progressView instanceof DefaultTimeBar && !c.hideNonEssentialButtons) {
            ((DefaultTimeBar) c.progressView).showScrubber(250);
        }
    }
}
