/*
 * Declares the lifecycle-aware callbacks a Glide-style image target receives for its request, load
 * start, placeholder, failure, clearing and ready resource.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.SizeReadyCallback;

public interface ImageLoadTarget extends LifecycleListener {
    Request2 getRequest();

    void onDrawableChanged(Drawable drawable);

    void onLoadCleared(SizeReadyCallback callback);

    void onLoadFailed(Drawable drawable);

    void onLoadStarted(SizeReadyCallback callback);

    void onPrepareLoad(Drawable drawable);

    void onResourceReady(Object obj);

    void setRequest(Request2 request);
}
