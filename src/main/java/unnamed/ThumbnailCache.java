package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Preview of a still image: decoded off the main thread at about screen size (turned upright
 * from its EXIF orientation) and shown fitted in a zoomable image view (pinch, double tap, the zoom menu items). Decoded images are kept in the
 * shared memoryCache, keyed by path and modification time; the application empties it when memory
 * runs low.
 */
public final class ThumbnailCache extends BaseMediaSession {
    /** Shared decoded-image cache, created by AppUtils.createLoader on first use. */
    public static volatile SizedMemoryCache memoryCache;

    public ZoomImageView imageView;

    public ThumbnailCache(Context context, String path) {
        super(context, path);
    }

    @Override
    public Object createView(Context context) {
        ZoomImageView view = new ZoomImageView(context);
        imageView = view;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        final String key = path + "@" + new File(path).lastModified();
        SizedMemoryCache cache = memoryCache;
        Object cached = cache == null ? null : cache.get(key);
        if (cached instanceof Bitmap && !((Bitmap) cached).isRecycled()) {
            view.setImageBitmap((Bitmap) cached);
            return view;
        }
        beginLoading();
        boolean submitted = submitTask(() -> {
            final Bitmap bitmap = decode(path, maxSide);
            if (bitmap != null && memoryCache != null) {
                memoryCache.put(key, bitmap);
            }
            post(() -> {
                ZoomImageView target = imageView;
                if (!released && target != null && bitmap != null) {
                    target.setImageBitmap(bitmap);
                }
                endLoading();
            });
        });
        if (!submitted) {
            endLoading();
        }
        return view;
    }

    /** Decodes path sampled down to at most about maxSide pixels, turned upright; null on failure. */
    public static Bitmap decode(String path, int maxSide) {
        // The path names a local file or a remote one (the stream proxy's http URL, webdav://).
        byte[] data;
        try (InputStream in = FileNode.fromPath(path).openInput()) {
            data = AppContextHolder.readAllBytes(in);
        } catch (Exception e) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        while (longest / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(new ByteArrayInputStream(data)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (Exception ignored) {
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    @Override
    public boolean isZoomable() {
        return imageView != null;
    }

    @Override
    public void zoomIn() {
        if (imageView != null) {
            imageView.zoomIn();
        }
    }

    @Override
    public void zoomOut() {
        if (imageView != null) {
            imageView.zoomOut();
        }
    }

    @Override
    public void reset() {
        super.reset();
        ZoomImageView view = imageView;
        imageView = null;
        if (view != null) {
            view.setImageDrawable(null);
        }
    }
}
