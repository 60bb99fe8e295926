/*
 * Finishes one change animation of an item's old view. When the animator ends, the listener
 * detaches itself and puts the view's alpha and translation back to their defaults. It then
 * reports the old holder finished, drops it from the host's running change animations and lets the
 * host check whether every animation is done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimationEndListener extends AnimatorListenerAdapter {
    public final AnimatorHost itemAnimator;
    public final ChangeRecord changeInfo;
    public final ViewPropertyAnimator viewAnimator;
    public final View itemView;

    public ItemAnimationEndListener(AnimatorHost itemAnimator, ChangeRecord changeInfo, ViewPropertyAnimator viewAnimator, View itemView) {
        super();
        this.itemAnimator = itemAnimator;
        this.changeInfo = changeInfo;
        this.viewAnimator = viewAnimator;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Detaching first keeps a reused view animator from calling this listener again for a
        // later animation.
        this.viewAnimator.setListener(null);
        this.itemView.setAlpha(1F);
        this.itemView.setTranslationX(0F);
        this.itemView.setTranslationY(0F);
        this.itemAnimator.dispatchAnimationFinished(this.changeInfo.oldHolder);
        // Removal comes after the finish report and before the done check, so the check no longer
        // sees this holder.
        this.itemAnimator.changeAnimations.remove(this.changeInfo.oldHolder);
        this.itemAnimator.dispatchFinishedWhenDone();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.itemAnimator.getClass();
    }
}
