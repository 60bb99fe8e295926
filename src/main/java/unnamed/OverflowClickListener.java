/*
 * Handles clicks on the overflow show and hide buttons: every click first calls scheduleHide on
 * the controller, then the show button starts fadeOutAnimator and the hide button starts
 * fadeInAnimator; any other view only triggers scheduleHide.
 */
package unnamed;

import android.view.View;

import com.jalsabex.app.R;

public final class OverflowClickListener implements View.OnClickListener {
    public final PlayerControlsAnimator controller;

    public OverflowClickListener(PlayerControlsAnimator playerControlsAnimator) {
        this.controller = playerControlsAnimator;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.controller.scheduleHide();
        if (v.getId() == R.id.exo_overflow_show) {
            this.controller.fadeOutAnimator.start();
        } else if (v.getId() == R.id.exo_overflow_hide) {
            this.controller.fadeInAnimator.start();
        }
    }
}
