/*
 * Starts the stream proxy service on the calling thread and then posts the outcome to the main
 * thread. There the page either loads its preview or reports the failure. startAndLoad is static
 * so that the retry task can run the same steps.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalsabex.filemanager.http.MediaStreamProxyService;
import com.jalsabex.filemanager.http.StreamProxyService;

/**
 * Background start of a streamed (remote) preview page: the local stream proxy is started, then
 * the page loads its preview on the main thread, while its load token is still the one given.
 */
public final class RemoteLoadTask implements Runnable {
    public final PreviewPagerAdapter adapter;
    public final String key;
    public final FileNode item;
    public final ViewGroup group;
    public final Object token;

    public RemoteLoadTask(PreviewPagerAdapter adapter, String key, FileNode item, ViewGroup group, Object token) {
        this.adapter = adapter;
        this.key = key;
        this.item = item;
        this.group = group;
        this.token = token;
    }

    @Override
    public void run() {
        startAndLoad(adapter, key, item, group, token);
    }

    public static void startAndLoad(PreviewPagerAdapter adapter, String key, FileNode item, ViewGroup group, Object token) {
        Activity activity = adapter.activity;
        Throwable error = null;
        boolean started = false;
        try {
            // A null activity counts as a failed start with no error, so handleError then gets a
            // null failure.
            started = activity != null && StreamProxyService.startForegroundProxy(activity, MediaStreamProxyService.class);
        } catch (Exception e) {
            error = e;
        }
        // Copies into single-assignment locals so the lambda can capture them.
        boolean ready = started;
        Throwable failure = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            // The result is dropped when the pager is gone, a newer load has replaced the token
            // for this key (compared by identity), or the group no longer shows this key.
            if (adapter.destroyed || adapter.pendingTags.get(key) != token || !adapter.isGroupValid(group, key)) {
                return;
            }
            if (ready) {
                adapter.loadPreview(group, item, key);
            } else {
                adapter.handleError(group, item, key, failure);
            }
        });
    }
}
