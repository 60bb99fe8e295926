package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.request.FutureTarget;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

/** One album-thumbnail load for an image view; cancelling it stops the task and its image loads. */
public final class ThumbnailRequest {
    public final WeakReference<ImageView> viewRef;
    /** The view's tag when the load started; the result is shown only while the tag is unchanged. */
    public final String tag;
    /** The cache key of the composed thumbnail. */
    public final String key;
    public volatile boolean cancelled;
    /** The running task, or the image load it is waiting on. */
    public volatile Future future;
    public volatile FutureTarget loadHandle;

    public ThumbnailRequest(ImageView imageView, String tag, String key) {
        this.viewRef = new WeakReference<>(imageView);
        this.tag = tag;
        this.key = key;
    }
}
