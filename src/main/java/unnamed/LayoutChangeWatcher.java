package unnamed;

import android.view.View;

/**
 * Lays the transfer panels out again when the scroll view changes size. The new layout is posted,
 * because views must not be added or removed while a layout pass runs.
 */
public final class LayoutChangeWatcher implements View.OnLayoutChangeListener {
    public final TransferLayoutHelper helper;

    public LayoutChangeWatcher(TransferLayoutHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) {
            return;
        }
        view.post(() -> helper.applyLayout(helper.expanded));
    }
}
