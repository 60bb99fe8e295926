package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Loads a preview page that waited for a layout, once its group has a usable size, when posted or at a
 * layout. The listener and this runnable share the pending slot, so the load runs once.
 */
public class LayoutWaitRunnable implements Runnable, View.OnLayoutChangeListener {
    public final PreviewPagerAdapter adapter;
    public final String key;
    public final ViewGroup group;
    public final View.OnLayoutChangeListener[] pending;
    public final FileNode item;

    public LayoutWaitRunnable(PreviewPagerAdapter adapter, String key, ViewGroup group, View.OnLayoutChangeListener[] pending, FileNode item) {
        this.adapter = adapter;
        this.key = key;
        this.group = group;
        this.pending = pending;
        this.item = item;
    }

    @Override
    public void run() {
        loadWhenSized(adapter, key, group, pending, item);
    }

    /** Loads after the layout pass: a page view added while the pager lays out would never be laid out itself. */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.post(this);
    }

    public static void loadWhenSized(PreviewPagerAdapter adapter, String key, ViewGroup group, View.OnLayoutChangeListener[] pending, FileNode item) {
        View.OnLayoutChangeListener listener = pending[0];
        if (listener == null || !PreviewPagerAdapter.isValidSize(PreviewPagerAdapter.getInnerSize(group))) {
            return;
        }
        group.removeOnLayoutChangeListener(listener);
        pending[0] = null;
        adapter.loadingKeys.remove(key);
        if (adapter.isGroupValid(group, key)) {
            adapter.load(group, item, key);
        }
    }
}
