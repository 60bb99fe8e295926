/*
 * Forwards alpha, translationY, duration, listener and cancel calls to a View's
 * ViewPropertyAnimator. It holds the view only weakly, so every call does nothing once the view
 * has been collected.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class WeakViewAnimator {

    /**
     * A weak reference keeps this object from holding the view in memory.
     */
    public final WeakReference<View> viewRef;

    public WeakViewAnimator(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public final void setAlpha(float alpha) {
        View view = (View) WeakViewAnimator.this.viewRef.get();
        if (view != null) {
            // animate() returns the view's one ViewPropertyAnimator, so separate calls here
            // configure the same animation.
            view.animate().alpha(alpha);
        }
    }

    public final void cancelAnimation() {
        View view = (View) WeakViewAnimator.this.viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public final void setDuration2(long durationMs) {
        View view = (View) WeakViewAnimator.this.viewRef.get();
        if (view != null) {
            view.animate().setDuration(durationMs);
        }
    }

    public final void setListener2(AnimationCallback listener) {
        View view = (View) WeakViewAnimator.this.viewRef.get();
        if (view != null) {
            if (listener != null) {
                // The caller's callback is wrapped together with the view. Passing null clears the
                // listener, because it would otherwise stay on the reused animator.
                view.animate().setListener(new MultiTargetAnimatorListener(listener, view));
                return;
            }
            view.animate().setListener(null);
        }
    }


    public final void setTranslationY(float y) {
        View view = (View) WeakViewAnimator.this.viewRef.get();
        if (view != null) {
            view.animate().translationY(y);
        }
    }
}
