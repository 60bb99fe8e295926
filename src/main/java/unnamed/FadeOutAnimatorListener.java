/*
 * Listens to a RecyclerView holder's view property animation and reports its completion back to
 * the owning AnimatorHost.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class FadeOutAnimatorListener extends AnimatorListenerAdapter {
	public final AnimatorHost host;
	public final ViewHolder holder;
	public final View view;
	public final ViewPropertyAnimator animator;
	public FadeOutAnimatorListener(AnimatorHost host, ViewHolder holder,
			View view, ViewPropertyAnimator animator) {
		this.host = host;
		this.holder = holder;
		this.view = view;
		this.animator = animator;
	}
	@Override
	public void onAnimationStart(Animator animation) {
		host.getClass();
	}
	@Override
	public void onAnimationEnd(Animator animator) {
		this.animator.setListener(null);
		AnimatorHost host = this.host;
		ViewHolder holder = this.holder;
		host.dispatchFinished(holder);
		host.runningAnimations.remove(holder);
		host.dispatchFinishedWhenDone();
	}
	@Override
	public void onAnimationCancel(Animator animator) {
		// A cancelled fade leaves the view at full opacity rather than partly faded.
		View view = this.view;
		view.setAlpha(1.0f);
	}

}
