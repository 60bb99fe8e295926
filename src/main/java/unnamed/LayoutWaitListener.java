package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Loads a preview page that waited for a layout, at the first layout that gives it a usable size. */
public final class LayoutWaitListener extends LayoutWaitRunnable {
    public LayoutWaitListener(PreviewPagerAdapter adapter, String key, ViewGroup group, View.OnLayoutChangeListener[] pending, FileNode item) {
        super(adapter, key, group, pending, item);
    }
}
