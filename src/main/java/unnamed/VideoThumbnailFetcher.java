/*
 * Glide fetcher that pulls one frame from the video at request.path with MediaMetadataRetriever,
 * shrinks it to fit targetSize and delivers it as ThumbnailData. cancel can run on another thread:
 * it sets the flags and, through the shared CancelGuard, takes and closes any attached
 * MediaDataSourceAdapter while loadData may be reading from it. loadData rechecks cancellation
 * before and after extraction, and cleanup recycles the bitmap of the last delivered thumbnail.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.IOException;

public final class VideoThumbnailFetcher implements Options {
    public final VideoThumbnailModel request;
    /**
     * Its monitor guards the cancelled flag and the source slot shared by cancel and loadData.
     */
    public final CancelGuard guard = new CancelGuard();
    public volatile boolean cancelled;
    public volatile ThumbnailData lastThumbnail;

    public VideoThumbnailFetcher(VideoThumbnailModel r) {
        request = r;
    }

    @Override
    public final void cancel() {
        cancelled = true;
        CancelGuard guard = this.guard;
        MediaDataSourceAdapter active;
        // The source is taken out under the lock but closed outside it.
        synchronized (guard) {
            guard.cancelled = true;
            active = (MediaDataSourceAdapter)guard.source;
            guard.source = null;
        }
        Logger5.closeQuietly(active);
    }

    @Override
    public final void cleanup() {
        ThumbnailData thumb = lastThumbnail;
        // Clearing the field first means a repeated cleanup finds nothing to recycle.
        lastThumbnail = null;
        if (thumb != null) {
            synchronized (thumb) {
                Bitmap b;
                synchronized (thumb) {
                    b = thumb.bitmap;
                    thumb.bitmap = null;
                }
                if (b != null && !b.isRecycled()) {
                    try {
                        b.recycle();
                    } catch (RuntimeException ignored) {}
                }
            }
        }
    }

    @Override
    public final Class getDataClass() {
        return ThumbnailData.class;
    }

    @Override
    public final DataSource getDataSource() {
        return FileNode.isRemotePath(request.path) ? DataSource.REMOTE : DataSource.LOCAL;
    }

    private static void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                bitmap.recycle();
            } catch (RuntimeException ignored) {}
        }
    }

    @Override
    public final void loadData(Priority priority, DataCallback callback) {
        Bitmap frame = null;
        String path = request.path;
        int size = request.targetSize;
        CancelGuard guard = this.guard;
        // An empty path skips extraction and ends in onLoadFailed unless cancelled.
        if (!TextUtils.isEmpty(path)) {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            MediaDataSourceAdapter source = null;
            try {
                fetch: {
                    boolean stopped;
                    synchronized (guard) {
                        stopped = guard.cancelled;
                    }
                    if (stopped) break fetch;
                    if (Logger5.needsDataSource(path)) {
                        source = new MediaDataSourceAdapter(path);
                        // If attach refuses the source, extraction is skipped and frame stays
                        // null.
                        if (guard.attach(source)) r.setDataSource(source);
                        else break fetch;
                    } else {
                        r.setDataSource(path);
                    }
                    // With no positive size the full frame is taken; below API 27 a positive size
                    // needs Logger5.canExtractFrame, else frame stays null.
                    if (size > 0 && Build.VERSION.SDK_INT >= 27) {
                        frame = RetrieverCompat.getScaledFrame(r, size, size);
                    } else if (size <= 0 || Logger5.canExtractFrame(r)) {
                        frame = r.getFrameAtTime();
                    }
                    synchronized (guard) {
                        stopped = guard.cancelled;
                    }
                    // A cancel during extraction discards the frame just decoded.
                    if (stopped) {
                        releaseBitmap(frame);
                        frame = null;
                    }
                }
            } catch (Exception ignored) {
                // Extraction failures leave the frame empty.
            } finally {
                // The source leaves the guard before it is closed here.
                guard.detach(source);
                try {
                    r.release();
                } catch (IOException | RuntimeException ignored) {}
                Logger5.closeQuietly(source);
            }
            if (frame != null) {
                int width = frame.getWidth();
                int height = frame.getHeight();
                int detected = Math.max(width, height);
                if (width <= 0 || height <= 0 || detected <= 0) {
                    frame = null;
                } else if (size > 0 && detected > size) {
                    float scale = (float)size / detected;
                    int gotWidth = Math.round(width * scale);
                    int gotHeight = Math.round(height * scale);
                    if (gotWidth > 0 && gotHeight > 0) {
                        try {
                            Bitmap desired = Bitmap.createScaledBitmap(frame, gotWidth, gotHeight, true);
                            if (desired != null) {
                                // createScaledBitmap can return the same bitmap, so the original
                                // is recycled only when a new one came back.
                                if (desired != frame) frame.recycle();
                                frame = desired;
                            }
                        } catch (OutOfMemoryError | RuntimeException ignored) {
                            // A failed scale drops the frame, so the load reports failure.
                            releaseBitmap(frame);
                            frame = null;
                        }
                    }
                }
            }
        }
        // Cancelled loads report null data rather than a failure.
        if (cancelled) {
            releaseBitmap(frame);
            callback.onDataReady(null);
        } else if (frame == null) {
            callback.onLoadFailed(new IOException("Unable to decode video thumbnail"));
        } else {
            ThumbnailData data = new ThumbnailData();
            data.bitmap = frame;
            // Kept so cleanup can recycle this bitmap later.
            lastThumbnail = data;
            callback.onDataReady(data);
        }
    }
}
