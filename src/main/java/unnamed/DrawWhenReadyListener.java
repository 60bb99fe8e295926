/*
 * Runs an action once, just before the view's next draw, and then unregisters itself. runWhenDrawn
 * registers one instance both as a pre-draw listener and as an attach-state listener. On pre-draw
 * it removes both registrations and then runs the action. On detach it removes both without
 * running the action, so a view detached before it draws never runs it. The stored observer is
 * replaced on attach, since the view's ViewTreeObserver can change when it is attached to a
 * window.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class DrawWhenReadyListener
        implements ViewTreeObserver.OnPreDrawListener,
        View.OnAttachStateChangeListener
{

    public final View target;
    public ViewTreeObserver observer;
    public final Runnable action;

    public DrawWhenReadyListener(View view, Runnable action) {
        target = view;
        // Captured so that removal targets the observer the listener was added to, for as long as
        // that observer is alive.
        this.observer = view.getViewTreeObserver();
        this.action = action;
    }

    /**
     * @param view The view to use.
     * @param action The action to run when view is drawn.
     */
    public static void runWhenDrawn(View view, Runnable action) {
        if (view == null) {
            // With a null view, failNull is called and nothing is registered.
            TypeTagAdapter.failNull("view == null");
            return;
        }

        DrawWhenReadyListener preDrawListener = new DrawWhenReadyListener(view, action);
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnPreDrawListener(preDrawListener);
        view.addOnAttachStateChangeListener(preDrawListener);
    }

    // OnPreDrawListener

    @Override
    public final boolean onPreDraw() {
        // Calling a dead ViewTreeObserver throws, so removal falls back to the view's current
        // observer.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            target.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        target.removeOnAttachStateChangeListener(this);
        this.action.run();
        // Returning true lets the current frame go ahead and draw.
        return true;
    }

    // OnAttachStateChangeListener

    @Override
    public final void onViewAttachedToWindow(View v) {
        observer = v.getViewTreeObserver();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        // Same cleanup as onPreDraw, but the action is dropped instead of run.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            target.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        target.removeOnAttachStateChangeListener(this);
    }
}
