/*
 * Loads a thumbnail for a string key on a background pool and keeps finished results in an
 * in-memory cache. loadInto answers from the cache at once on a hit. On a miss it queues the
 * ImageView/TextView pair in waitingViews under the key, and it submits a ThumbnailLoadTask only
 * when pendingKeys did not already hold that key. storeAndDeliver puts a finished result in the
 * cache and trims the cache to 256 entries, least recently accessed first. It then posts a
 * ResumeCountdownTask to the main looper, or calls deliverResult directly when posting fails.
 * deliverResult takes the key's waiter list and applies the result to each view whose tag still
 * equals the key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads thumbnails on a small bounded worker pool and keeps the results in an
 * access-ordered memory cache of at most 256 entries.
 */
public abstract class BitmapLoader {

    /**
     * At most two threads and 64 queued tasks; once both are full, AbortPolicy makes execute
     * throw, and loadInto catches that and forgets the key.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            2, 2,
            30, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(64),
            new CountingThreadFactory(new AtomicInteger()),
            new ThreadPoolExecutor.AbortPolicy()
    );

    static {
        // Idle workers exit after the keep-alive time.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Keys with a load already submitted; add returning false is what stops a second task starting
     * for the same key.
     */
    public static final ConcurrentHashMap.KeySetView pendingKeys = ConcurrentHashMap.newKeySet();
    /**
     * Per key, the views waiting for that key's load; each ViewTarget's imageRef and textRef are
     * read with get() and may come back null.
     */
    public static final ConcurrentHashMap<String, List<ViewTarget>> waitingViews = new ConcurrentHashMap<>();

    /**
     * The true accessOrder flag makes iteration run from least to most recently accessed, so
     * removing from the front of the key iterator evicts the stalest entries; a get counts as an
     * access.
     */
    public static Map cache = Collections.synchronizedMap(new LinkedHashMap(16, 0.75f, true));

    /**
     * The tag check drops a result whose ImageView has since been bound to another key. A null
     * drawable leaves the current image in place. The title is written only when the TextView has
     * no tag or the same key as its tag.
     */
    public static void applyResultToViews(String url, ThumbnailResult result, ImageView imageView, TextView titleView) {
        if (TextUtils.isEmpty(url) || imageView == null) return;
        if (!url.equals(imageView.getTag())) return;
        if (result.drawable != null) {
            imageView.setImageDrawable(result.drawable);
        }
        if (titleView != null && (titleView.getTag() == null || url.equals(titleView.getTag()))) {
            titleView.setText(result.title);
        }
    }

    /**
     * containsKey is not an access, so this check leaves eviction order alone; any exception is
     * reported as not cached.
     */
    public static boolean isInMemory(String url) {
        if (TextUtils.isEmpty(url)) return false;
        try {
            Map map = getMemoryCache();
            synchronized (map) {
                return map.containsKey(url);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Decodes in two passes: a bounds-only pass reads the image size, then a full decode runs at
     * an inSampleSize that AppUtils2 picks for a 64dp square. The result is null for empty bytes,
     * unreadable bounds, or a decode that fails twice.
     */
    public static BitmapDrawable decodeScaledDrawable(Context context, byte[] rawBytes) {
        if (rawBytes == null || rawBytes.length == 0) return null;
        // Rounds to the nearest pixel with a floor of 1; for example, if dpToPx returns 168.0,
        // targetSize is 168.
        int targetSize = Math.max(1, (int) (AppUtils.dpToPx(context.getResources(), 64.0f) + 0.5f));
        Bitmap bitmap = null;
        if (rawBytes.length != 0) {
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inSampleSize = 1;
            // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
            boundsOptions.inJustDecodeBounds = true;
            boolean boundsRead;
            try {
                BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.length, boundsOptions);
                boundsRead = true;
            } catch (RuntimeException | OutOfMemoryError e) {
                boundsRead = false;
            }
            // A size of zero or less means the bytes could not be read as an image, so no full
            // decode is tried.
            if (boundsRead && boundsOptions.outWidth > 0 && boundsOptions.outHeight > 0) {
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = AppUtils2.computeInSampleSize(new Point(boundsOptions.outWidth, boundsOptions.outHeight), 0, 
                        AppUtils2.computeBufferSize(targetSize, targetSize), targetSize, targetSize);
                decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try {
                    bitmap = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.length, decodeOptions);
                } catch (RuntimeException e) {
                } catch (OutOfMemoryError e) {
                    // Retry once at half the resolution
                    if (decodeOptions.inSampleSize < 1073741823) {
                        decodeOptions.inSampleSize *= 2;
                        try {
                            bitmap = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.length, decodeOptions);
                        } catch (RuntimeException | OutOfMemoryError e2) { }
                    }
                }
            }
        }
        if (bitmap == null) return null;
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Class-level lock so that, if cache has been set to null, two threads cannot each create a
     * separate replacement map.
     */
    public static synchronized Map getMemoryCache() {
        if (cache == null) {
            cache = Collections.synchronizedMap(new LinkedHashMap(16, 0.75f, true));
        }
        return cache;
    }

    public static ThumbnailResult getFromMemory(String url) {
        if (TextUtils.isEmpty(url)) return null;
        try {
            Map memoryCache = getMemoryCache();
            // In an access-ordered map, get moves the key to the most-recent end, so this read
            // also changes eviction order.
            synchronized (memoryCache) {
                return (ThumbnailResult) memoryCache.get(url);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void loadInto(Context context, String rawBytes, ImageView observer, TextView encoder) {
        if (context == null || TextUtils.isEmpty(rawBytes) || observer == null) return;
        try {
            // The task receives the application context when one exists, so it does not hold the
            // caller's own context.
            Context appContext = context.getApplicationContext();
            if (appContext != null) context = appContext;
        } catch (Exception e) {
        }
        ThumbnailResult cached = getFromMemory(rawBytes);
        // A cache hit is applied right away on the calling thread, and no task or waiter entry is
        // created.
        if (cached != null) {
            applyResultToViews(rawBytes, cached, observer, encoder);
            return;
        }
        if (!TextUtils.isEmpty(rawBytes)) {
            // computeIfAbsent gives every concurrent caller the same synchronized list for a key.
            List waiters = waitingViews.computeIfAbsent(rawBytes, key -> Collections.synchronizedList(new ArrayList()));
            synchronized (waiters) {
                // Walks backwards so removals do not shift indexes still to be visited. It drops
                // entries whose ImageView was cleared, and any earlier entry for this same
                // ImageView, so that view is delivered once with the latest TextView.
                for (int j = waiters.size() - 1; j >= 0; j--) {
                    ViewTarget live = (ViewTarget) waiters.get(j);
                    ImageView imageView = live == null ? null : (ImageView) live.imageRef.get();
                    if (imageView == null) {
                        waiters.remove(j);
                    } else if (imageView == observer) {
                        waiters.remove(j);
                    }
                }
                waiters.add(new ViewTarget(observer, encoder));
            }
        }
        // Only the first caller for a key submits a task; later callers for that key just wait in
        // the list.
        if (pendingKeys.add(rawBytes)) {
            ThumbnailLoadTask fileRequest = new ThumbnailLoadTask(rawBytes, context, 0);
            try {
                executor.execute(fileRequest);
            } catch (Throwable t) {
                // After rethrowIfError returns, both maps forget the key so a later loadInto can
                // try again; the views that were waiting receive nothing.
                ViewDialogUtils.rethrowIfError(t);
                pendingKeys.remove(rawBytes);
                waitingViews.remove(rawBytes);
            }
        }
    }

    public static void deliverResult(String responseCode, ThumbnailResult response) {
        // Removing the list before iterating means each waiter receives at most one delivery per
        // load, and views queued afterwards start a fresh list.
        List threadsx = (List) waitingViews.remove(responseCode);
        if (threadsx == null) return;
        synchronized (threadsx) {
            for (Object obj : threadsx) {
                ViewTarget snapshot = (ViewTarget) obj;
                if (snapshot == null) continue;
                ImageView imageView = (ImageView) snapshot.imageRef.get();
                TextView textView = (TextView) snapshot.textRef.get();
                applyResultToViews(responseCode, response, imageView, textView);
            }
        }
    }

    public static void storeAndDeliver(String url, ThumbnailResult thumbnail) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Map cache = getMemoryCache();
                synchronized (cache) {
                    cache.put(url, thumbnail);
                    Iterator<String> iterator = cache.keySet().iterator();
                    // For example, after the 257th distinct put the loop removes one key, the
                    // least recently accessed, leaving 256.
                    while (cache.size() > 256 && iterator.hasNext()) {
                        iterator.next();
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
            }
        }
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            // Handler.post returns false when the main looper is exiting; delivery then runs on
            // the current thread.
            if (!handler.post(new ResumeCountdownTask(url, thumbnail, 0))) {
                deliverResult(url, thumbnail);
            }
        } catch (Throwable t) {
            ViewDialogUtils.rethrowIfError(t);
            deliverResult(url, thumbnail);
        }
    }
}
