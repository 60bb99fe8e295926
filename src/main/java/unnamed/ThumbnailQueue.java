package unnamed;

import android.content.Context;
import android.os.Handler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Prepares the list thumbnails of the shown folder's image items (and video items when
 * withVideos is set) in the background, into Glide's caches at the list's thumbnail size. A newer
 * folder replaces the queued one, and pause() stops the run in progress. When a run prepared any
 * thumbnail not prepared before, callback hears the folder on the handler's thread.
 */
public final class ThumbnailQueue {
    /** Delay before a run that was not asked for immediately, so a quick series of listings runs once. */
    public static final long DELAY_MS = 300L;

    public final Context context;
    public final Handler handler;
    public final boolean withVideos;
    public volatile FileUpdateListener callback;
    public volatile boolean released;

    /** Models already prepared by this queue, so a redrawn listing does not notify again. */
    public final HashSet<Object> prepared = new HashSet<>();
    public Runnable pending;
    public Future running;
    public volatile int generation;

    public ThumbnailQueue(Context context, Handler handler, FileUpdateListener callback, boolean withVideos) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = handler;
        this.callback = callback;
        this.withVideos = withVideos;
    }

    /** Queues the thumbnails of folder's items; immediate runs them now instead of after DELAY_MS. */
    public synchronized void enqueue(FileNode folder, List items, boolean immediate) {
        pause();
        if (released || items == null || items.isEmpty()) return;
        final ArrayList<FileNode> nodes = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof FileNode) nodes.add((FileNode) item);
        }
        final int run = generation;
        Runnable start = () -> {
            synchronized (this) {
                if (run != generation || released) return;
                pending = null;
                running = FileManagerApplication.boundedExecutor.submit(() -> prepare(folder, nodes, run));
            }
        };
        if (immediate) {
            start.run();
        } else {
            pending = start;
            handler.postDelayed(start, DELAY_MS);
        }
    }

    /** Stops the queued and the running run; a later enqueue starts again. */
    public synchronized void pause() {
        generation++;
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
        if (running != null) {
            running.cancel(true);
            running = null;
        }
    }

    public void prepare(FileNode folder, List<FileNode> nodes, int run) {
        int edge = context.getResources().getDimensionPixelSize(R.dimen.grid_thumb_size);
        boolean added = false;
        for (FileNode node : nodes) {
            if (run != generation || released || Thread.currentThread().isInterrupted()) return;
            Object model;
            try {
                if (node.directory) continue;
                if (node.fileType == FileType.IMAGE) {
                    model = new FileThumbnailModel(node.size, node.getModifiedTime(), node.getPath());
                } else if (withVideos && (node.fileType == FileType.VIDEO || node.fileType == FileType.EXTRAVIDEO)) {
                    model = new VideoThumbnailModel(edge, node.size, node.getModifiedTime(), node.getPath());
                } else {
                    continue;
                }
            } catch (RuntimeException e) {
                continue;
            }
            synchronized (prepared) {
                if (prepared.contains(model)) continue;
            }
            FutureTarget future = null;
            try {
                future = Glide.with(context).asBitmap().load(model).override(edge, edge)
                        .diskCacheStrategy(model instanceof VideoThumbnailModel ? DiskCacheStrategy.DATA : DiskCacheStrategy.RESOURCE)
                        .submit();
                future.get();
                synchronized (prepared) {
                    prepared.add(model);
                }
                added = true;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (Exception | OutOfMemoryError e) {
                // A file that cannot be decoded keeps its icon; the others still load.
            } finally {
                if (future != null) {
                    Glide.with(context).clear(future);
                }
            }
        }
        if (added) {
            handler.post(() -> {
                FileUpdateListener listener = callback;
                if (run == generation && !released && listener != null) {
                    listener.handleUpdate(folder);
                }
            });
        }
    }
}
