/*
 * Adapts an ImageView as an image-load target: the current request lives in a view tag, and the
 * view's size is resolved through a ViewSizeResolver. onLoadCleared reports the size at once when
 * both dimensions are ready, otherwise it queues the callback and registers one pre-draw listener;
 * onLoadStarted removes a queued callback, and onDrawableChanged detaches the listener and drops
 * every queued callback. The remaining lifecycle hooks are empty.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.jalsabex.app.R;

import java.util.ArrayList;

public final class ImageViewTarget implements ImageLoadTarget {
    public final ImageView imageView;
    public final ViewSizeResolver sizeDeterminer;

    @Override
    public final void onLoadFailed(Drawable drawable) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onPrepareLoad(Drawable drawable) {
    }

    @Override
    public final void onDestroy() {
    }

    public ImageViewTarget(ImageView view) {
        this.imageView = view;
        this.sizeDeterminer = new ViewSizeResolver(view);
    }

    @Override
    public final void onLoadStarted(SizeReadyCallback cb) {
        this.sizeDeterminer.callbacks.remove(cb);
    }

    @Override
    public final void onLoadCleared(SizeReadyCallback cb) {
        ViewSizeResolver size = this.sizeDeterminer;
        ArrayList cbs = size.callbacks;
        View view = size.view;
        int horizontal = view.getPaddingLeft() + view.getPaddingRight();
        int vertical = view.getPaddingTop() + view.getPaddingBottom();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Without layout params the layout-param value for that axis stays 0 before
        // getTargetDimension resolves it.
        int width = 0;
        int paramH = 0;
        if (layoutParams != null) {
            width = layoutParams.width;
        }
        width = size.getTargetDimension(view.getWidth(), width, horizontal);
        layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            paramH = layoutParams.height;
        }
        paramH = size.getTargetDimension(view.getHeight(), paramH, vertical);
        // A dimension is ready when positive or exactly Integer.MIN_VALUE; for example 200 by
        // Integer.MIN_VALUE reports immediately, while 200 by 0 queues the callback.
        if ((width > 0) || width == -2147483648) {
            if ((paramH > 0) || paramH == -2147483648) {
                cb.onSizeReady(width, paramH);
                return;
            }
        }
        // Size not known yet: wait for the next pre-draw pass
        if (!cbs.contains(cb)) {
            // The contains check keeps a callback from being queued twice if it asks for a size
            // again.
            cbs.add(cb);
        }
        // At most one pre-draw listener exists per resolver; later callers share it until
        // onDrawableChanged sets request back to null.
        if (size.request == null) {
            ViewTreeObserver vto = view.getViewTreeObserver();
            size.request = new ViewTargetPreDrawListener(size);
            vto.addOnPreDrawListener(size.request);
        }
    }

    @Override
    public final void setRequest(Request2 request) {
        this.imageView.setTag(R.id.glide_custom_view_target_tag, request);
    }

    @Override
    public final Request2 getRequest() {
        // The request sits under a dedicated tag id, separate from the view's plain setTag value.
        Object tag = this.imageView.getTag(R.id.glide_custom_view_target_tag);
        if (tag == null) {
            return null;
        }
        if (tag instanceof Request2) {
            return (Request2) tag;
        }
        // A non-null tag of another type is logged and treated as no request.
        Log2.warn("You must not pass non-R.id ids to setTag(id)");
        return null;
    }

    @Override
    public final void onDrawableChanged(Drawable drawable) {
        ViewSizeResolver size = this.sizeDeterminer;
        ViewTreeObserver observer = size.view.getViewTreeObserver();
        // ViewTreeObserver methods throw IllegalStateException once the observer is dead, so
        // removal is done only while it is alive.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(size.request);
        }
        size.request = null;
        size.callbacks.clear();
    }

    @Override
    public final String toString() {
        return "Target for: " + this.imageView;
    }

    @Override
    public final void onResourceReady(Object r) {
    }
}
