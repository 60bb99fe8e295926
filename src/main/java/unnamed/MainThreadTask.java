package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.concurrent.ConcurrentHashMap;

/** Shows a composed album thumbnail on the main thread, if the view still waits for it. */
public final class MainThreadTask implements Runnable {
    public final ThumbnailLoader2 cache;
    public final ThumbnailRequest request;
    public final Bitmap bitmap;
    public final int kind;

    public MainThreadTask(ThumbnailLoader2 cache, ThumbnailRequest request, Bitmap bitmap, int kind) {
        this.cache = cache;
        this.request = request;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public void run() {
        ImageView imageView = request.viewRef.get();
        if (imageView == null) {
            return;
        }
        // Only the request still registered for the view, with the view's tag unchanged, is shown.
        if (((ConcurrentHashMap) cache.state).remove(imageView, request) && !request.cancelled
                && request.tag.equals(imageView.getTag()) && ThumbnailLoader2.isValidBitmap(bitmap)) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
