/*
 * Waits until a view has been laid out before reporting its size to pending Glide size callbacks.
 * Before each draw, it computes width and height through the resolver's getTargetDimension from
 * the view's current size, layout params and padding. Once both values are usable, it notifies a
 * copy of the callback list, unregisters the resolver's stored request listener and clears the
 * list. It always returns true, so drawing always proceeds.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bumptech.glide.request.target.SizeReadyCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ViewTargetPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Held weakly so the listener does not keep the resolver alive; once the resolver is
     * collected, this listener does nothing.
     */
    public final WeakReference target;

    public ViewTargetPreDrawListener(ViewSizeResolver viewSizeResolver) {
        this.target = new WeakReference(viewSizeResolver);
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        if (Log.isLoggable("ViewTarget", 2)) {
            Log.v("ViewTarget", "OnGlobalLayoutListener called attachStateListener=" + this);
        }
        ViewSizeResolver viewSizeResolver = (ViewSizeResolver) this.target.get();
        if (viewSizeResolver != null) {
            ArrayList arrayList = viewSizeResolver.callbacks;
            View view = viewSizeResolver.view;
            if (!arrayList.isEmpty()) {
                int paddingLeft = view.getPaddingLeft() + view.getPaddingRight();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Missing layout params count as a requested size of 0.
                int width = viewSizeResolver.getTargetDimension(view.getWidth(), layoutParams != null ? layoutParams.width : 0, paddingLeft);
                int paddingTop = view.getPaddingTop() + view.getPaddingBottom();
                ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
                int targetDimension = viewSizeResolver.getTargetDimension(view.getHeight(), layoutParams2 != null ? layoutParams2.height : 0, paddingTop);
                // A non-positive size means layout is not ready, and the listener waits for a
                // later draw; Integer.MIN_VALUE, Glide's original-size marker, is accepted.
                if (width <= 0 && width != Integer.MIN_VALUE) {
                    return true;
                }
                if (targetDimension <= 0 && targetDimension != Integer.MIN_VALUE) {
                    return true;
                }
                // Iterates over a copy so callbacks that change the list do not disturb the loop.
                ArrayList arrayList2 = new ArrayList(arrayList);
                int size = arrayList2.size();
                for (int i = 0; i < size; i++) {
                    ((SizeReadyCallback) arrayList2.get(i)).onSizeReady(width, targetDimension);
                }
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                // Removal is skipped on a dead observer, but request and the callback list are
                // still cleared.
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnPreDrawListener(viewSizeResolver.request);
                }
                viewSizeResolver.request = null;
                arrayList.clear();
            }
        }
        return true;
    }
}
