package unnamed;

import android.view.View;

/** When the preview pager changes size, its pages get the new size and the current one the focus. */
public final class PagerLayoutListener implements View.OnLayoutChangeListener {
    public final PreviewController controller;

    public PagerLayoutListener(PreviewController controller) {
        this.controller = controller;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) {
            return;
        }
        PreviewPagerAdapter adapter = controller.adapter;
        if (adapter != null) {
            adapter.updateSize(controller.resolveSize(null));
            adapter.focusCurrentChild();
        }
    }
}
