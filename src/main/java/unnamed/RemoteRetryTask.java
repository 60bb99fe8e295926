package unnamed;

import android.view.ViewGroup;

/**
 * The one background retry of a streamed preview page that failed: the stream proxy is started
 * again and the page reloads; a second failure goes to the pager's listener.
 */
public final class RemoteRetryTask implements Runnable {
    public final PreviewPagerAdapter adapter;
    public final String key;
    public final FileNode item;
    public final ViewGroup group;
    public final Object token;

    public RemoteRetryTask(PreviewPagerAdapter adapter, String key, FileNode item, ViewGroup group, Object token) {
        this.adapter = adapter;
        this.key = key;
        this.item = item;
        this.group = group;
        this.token = token;
    }

    @Override
    public void run() {
        RemoteLoadTask.startAndLoad(adapter, key, item, group, token);
    }
}
