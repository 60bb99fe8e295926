package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Loads a preview page that waited for a layout, at the first layout that gives it a usable size. */
public final class LayoutWaitListener implements View.OnLayoutChangeListener {
    public final PreviewPagerAdapter adapter;
    public final String key;
    public final ViewGroup group;
    public final View.OnLayoutChangeListener[] pending;
    public final FileNode item;

    public LayoutWaitListener(PreviewPagerAdapter adapter, String key, ViewGroup group, View.OnLayoutChangeListener[] pending, FileNode item) {
        this.adapter = adapter;
        this.key = key;
        this.group = group;
        this.pending = pending;
        this.item = item;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        LayoutWaitRunnable.loadWhenSized(adapter, key, group, pending, item);
    }
}
