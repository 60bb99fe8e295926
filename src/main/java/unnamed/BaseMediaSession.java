package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.exoplayer.ExoPlayer;

import com.jalsabex.filepreview.docFileViewer.DocFileView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Base of the preview sessions (one per previewed file): it creates the page view, runs the
 * loading work on a shared background executor, tracks the loading state and is activated,
 * deactivated and finally closed by the preview pager.
 */
public abstract class BaseMediaSession {

    /** Background executor shared by all preview sessions. */
    public static final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "preview-session");
        thread.setDaemon(true);
        return thread;
    });

    public final Context context;

    /** The previewed path; the subclasses read it under these names. */
    public final String path;
    public final String filePath;
    public final String sourcePath;
    public String mediaPath;

    /** Guards {@link #futureTasks} and the subclasses' own state. */
    public final Object lock = new Object();
    public final ArrayList<CancelableFutureTask> futureTasks = new ArrayList<>();

    public Handler mainHandler;
    public SessionListener listener;
    public Object contentView;

    /** Text that the session shows in its page (e.g. the text of a document). */
    public String displayName;
    public volatile boolean active;
    public volatile boolean loading;

    /** Set once the session is closed; background work checks it before touching the view. */
    public volatile boolean released;
    public volatile boolean loaded;
    public volatile boolean replaceNullActivity;

    public BaseMediaSession(Context context, String path) {
        this.context = context;
        this.path = path;
        this.filePath = path;
        this.sourcePath = path;
        this.mediaPath = path;
    }

    /** Creates the page view of this session (a View); the loading work starts from here. */
    public abstract Object createView(Context context);

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    /** Runs the task on the background executor; false when the session is closed or it is refused. */
    public boolean submitTask(Runnable task) {
        CancelableFutureTask future = new CancelableFutureTask(this, task);
        synchronized (lock) {
            if (released) {
                return false;
            }
            futureTasks.add(future);
        }
        try {
            executor.execute(future);
            return true;
        } catch (RejectedExecutionException e) {
            synchronized (lock) {
                futureTasks.remove(future);
            }
            return false;
        }
    }

    /** Posts to the main thread. */
    public void post(Runnable runnable) {
        Handler handler = mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            mainHandler = handler;
        }
        handler.post(runnable);
    }

    /** Shows {@link #displayName} in the text page on the main thread and ends loading. */
    public void display(Context context, DocFileView view, boolean sizeTooLong) {
        String text = displayName;
        post(() -> {
            if (!released && view != null && view.getParent() != null) {
                view.setIsSizeTooLong(sizeTooLong);
                view.setText(text == null ? "" : text);
            }
            endLoading();
        });
    }

    public void beginLoading() {
        loading = true;
    }

    public void showLoading() {
        beginLoading();
    }

    /** Ends the loading state. */
    public void endLoading() {
        synchronized (lock) {
            loading = false;
        }
    }

    /** Playback of this session's media reached its end: the listener may move on to the next item. */
    public void onPlaybackCompleted() {
        SessionListener current = listener;
        if (current != null && !released) {
            current.onSession(this);
        }
    }

    public void hideLoading() {
        endLoading();
    }

    public void finishLoading() {
        endLoading();
    }

    public void notifyDone() {
        endLoading();
    }

    public void onPlaybackInactive() {
        endLoading();
    }

    /** Leaves the loading state without telling the listener (the work was not started). */
    public void cancelLoading() {
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Called when the page becomes the selected one. */
    public void activate() {
        if (released || active) {
            return;
        }
        active = true;
        onResume();
        resume();
    }

    /** Called when the page stops being the selected one; the session stays usable. */
    public void deactivate() {
        if (!active) {
            return;
        }
        active = false;
        onPause();
        pause();
    }

    /** Closes the session: stops it, cancels its background work and releases its resources. */
    public void close() {
        synchronized (lock) {
            if (released) {
                return;
            }
            released = true;
            loaded = true;
            replaceNullActivity = true;
        }
        deactivate();
        listener = null;
        onStop();
        release();
    }

    /** Cancels the pending background work and clears the session's state. */
    public void release() {
        ArrayList<CancelableFutureTask> pending;
        synchronized (lock) {
            pending = new ArrayList<>(futureTasks);
            futureTasks.clear();
        }
        for (CancelableFutureTask task : pending) {
            task.cancel(true);
        }
        reset();
    }

    /** Clears the view state; subclasses drop their bitmaps and views here. */
    public void reset() {
        contentView = null;
        loading = false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void onStop() {
    }

    public void refresh() {
    }

    public boolean isPlaying() {
        return false;
    }

    /** The media session's "previous" button: a playing session (PlaybackController) moves to its previous item. */
    public boolean skipToPrevious() {
        return this instanceof PlaybackController && ((PlaybackController) this).skipPrevious();
    }

    /** The media session's "next" button: a playing session (PlaybackController) moves to its next item. */
    public boolean skipToNext() {
        return this instanceof PlaybackController && ((PlaybackController) this).skipNext();
    }

    /** True when the page keeps its own size instead of filling the pager. */
    public boolean isFixedSize() {
        return false;
    }

    /** True when the page may be kept while it is off screen. */
    public boolean isCacheable() {
        return false;
    }

    public boolean isZoomable() {
        return false;
    }

    public void zoomIn() {
    }

    public void zoomOut() {
    }

    /** Moves inside the page (e.g. to the next PDF page); false when the page has no such step. */
    public boolean move(int direction) {
        return false;
    }

    public boolean canStep() {
        return false;
    }

    public void stepBack() {
    }

    public void stepForward() {
    }

    public void previous() {
    }

    public void next() {
    }

    /** Removes the listener from a player and releases the player. */
    public static void releaseListener(ExoPlayer player, PlayerListener listener) {
        if (player == null) {
            return;
        }
        if (listener != null) {
            player.removeListener(listener);
        }
        player.release();
    }

    /** Releases a video player with its listener, subtitle store and ASS subtitle handler. */
    public static void releasePlayerComponents(ExoPlayer player, PlayerEventListener listener, SubtitleStore store, AssSubtitleHandler handler) {
        if (player != null) {
            if (listener != null) {
                player.removeListener(listener);
            }
            player.release();
        }
        if (store != null) {
            store.release();
        }
        if (handler != null) {
            handler.release();
        }
    }
}
