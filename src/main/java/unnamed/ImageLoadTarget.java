package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Receives every stage of one image load: start, placeholder, result, failure and clear.
 */
public interface ImageLoadTarget extends LifecycleListener {
    Request2 getRequest();

    void onDrawableChanged(Drawable drawable);

    void onLoadCleared(LoadCallback callback);

    void onLoadFailed(Drawable drawable);

    void onLoadStarted(LoadCallback callback);

    void onPrepareLoad(Drawable drawable);

    void onResourceReady(Object obj);

    void setRequest(Request2 request);
}
