/*
 * Composes one square bitmap of side size by loading each path through Glide at half that side and
 * drawing the results into a two-column grid. Each pending Glide load is stored in request.future
 * and cleared afterwards. A set request.cancelled flag or a thread interrupt stops the loop. If at
 * least one image was drawn and nothing stopped the work, the bitmap goes into the cache's store,
 * and a MainThreadTask is posted to the main looper. Otherwise the bitmap is recycled and the
 * request is removed from the cache's state map for its view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class ThumbnailLoader implements Runnable {
    public final Context context;
    public final ArrayList keys;
    public final int size;
    public final ThumbnailRequest request;
    public final ThumbnailLoader2 cache;

    public ThumbnailLoader(ThumbnailLoader2 thumbnailCache, Context ctx, ArrayList paths, int size, ThumbnailRequest request) {
        this.cache = thumbnailCache;
        this.context = ctx;
        this.keys = paths;
        this.size = size;
        this.request = request;
    }

    @Override
    public final void run() {
        // Set only once the bitmap has gone to the cache and the main thread; while false, the
        // finally block recycles it.
        boolean handoffToUi = false;
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // Each cell is half the side, and at least 1px. With size 200, cells start at (0,0),
            // (100,0), (0,100) and (100,100).
            int dim = Math.max(1, size / 2);
            int count = keys.size();
            int index = 0;
            int written = 0;
            // Each loaded thumbnail fills the next cell of a two-column grid
            while (index < count) {
                String path = (String) keys.get(index);
                index++;
                // Checked before every load, so a cancel or interrupt stops the work between
                // images.
                if (request.cancelled || Thread.currentThread().isInterrupted()) {
                    break;
                }
                Bitmap raw = null;
                Bitmap part = null;
                FutureTarget future = null;
                boolean loaded = false;
                boolean interrupted = false;
                try {
                    try {
                        future = Glide.with(context).asBitmap()
                                .load(new FileThumbnailModel(ThumbnailLoader2.getFileSize(path), ThumbnailLoader2.getLastModified(path), path))
                                .override(dim, dim).diskCacheStrategy(DiskCacheStrategy.RESOURCE).submit();
                        request.future = future;
                        raw = (Bitmap) future.get();
                        // An invalid bitmap, or a cancel while loading, leaves written unchanged,
                        // so the next good image takes the same cell.
                        if (!request.cancelled && ThumbnailLoader2.isValidBitmap(raw)) {
                            part = Bitmap.createScaledBitmap(raw, dim, dim, true);
                            // With dim 100 and written 3, the image is drawn at x = 100, y = 100.
                            canvas.drawBitmap(part, written % 2 * dim, written / 2 * dim, null);
                            written++;
                        }
                        loaded = true;
                    } catch (InterruptedException e) {
                        // Restoring the interrupt flag makes the check after the loop see it, so
                        // the result is neither cached nor posted.
                        Thread.currentThread().interrupt();
                        interrupted = true;
                    } catch (Exception | OutOfMemoryError e2) {
                        ViewDialogUtils.rethrowIfError(e2);
                    }
                } finally {
                    request.future = null;
                    // createScaledBitmap can return its input unchanged. In that case only Glide's
                    // clear releases it, so it is not recycled here.
                    if (part != null && part != raw) {
                        ThumbnailLoader2.recycleBitmap(part);
                    }
                    // A finished load is cleared through the request manager for this context. A
                    // load that failed midway is cleared through Glide.with.
                    if (loaded) {
                        Glide.get(context).getRequestManagerRetriever().get(context).clear(future);
                    } else if (future != null) {
                        Glide.with(context).clear(future);
                    }
                }
                if (interrupted) {
                    break;
                }
            }
            // Caching and posting need at least one drawn image and no cancel or interrupt.
            if (written != 0 && !request.cancelled && !Thread.currentThread().isInterrupted()) {
                ((BitmapLruCache) cache.store).put(request.key, result);
                handoffToUi = true;
                new Handler(Looper.getMainLooper()).post(new MainThreadTask(cache, request, result, 2));
            }
        } catch (RuntimeException | OutOfMemoryError e4) {
            ViewDialogUtils.rethrowIfError(e4);
        } finally {
            // Forget the request when it was cancelled or produced nothing for the UI; an unused bitmap is recycled
            ImageView imageView = (ImageView) request.viewRef.get();
            if (imageView != null && (request.cancelled || !handoffToUi)) {
                ((ConcurrentHashMap) cache.state).remove(imageView, request);
            }
            if (!handoffToUi) {
                ThumbnailLoader2.recycleBitmap(result);
            }
        }
    }
}
