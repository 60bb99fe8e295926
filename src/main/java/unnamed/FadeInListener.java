package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Start and end of the overflow animations: kind 1 opens the extra controls (they slide in from
 * the right, the basic controls go invisible at the end), kind 0 closes them (the basic controls
 * come back at the start, the extra controls go invisible at the end).
 */
public final class FadeInListener extends AnimatorListenerAdapter {
    public final int kind;
    public final PlayerControlsAnimator controls;

    public FadeInListener(int kind, PlayerControlsAnimator controls) {
        this.kind = kind;
        this.controls = controls;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (kind == 1) {
            ViewGroup extra = controls.extraControlsScrollView;
            if (extra != null) {
                extra.setVisibility(View.VISIBLE);
                extra.setTranslationX(extra.getWidth());
                extra.scrollTo(extra.getWidth(), 0);
            }
        } else if (controls.basicControls != null) {
            controls.basicControls.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 1) {
            if (controls.basicControls != null) {
                controls.basicControls.setVisibility(View.INVISIBLE);
            }
        } else if (controls.extraControlsScrollView != null) {
            controls.extraControlsScrollView.setVisibility(View.INVISIBLE);
        }
    }
}
