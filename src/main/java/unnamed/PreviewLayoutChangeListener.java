package unnamed;

import android.view.View;

import com.jalsabex.filemanager.views.PPreviewView;

/** When the preview pager changes size, its pages get the new size and the current one the focus. */
public final class PreviewLayoutChangeListener implements View.OnLayoutChangeListener {
    public final PPreviewView view;

    public PreviewLayoutChangeListener(PPreviewView view) {
        this.view = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) {
            return;
        }
        PreviewPagerAdapter adapter = view.adapter;
        if (adapter != null) {
            adapter.updateSize(view.getPagerSize());
            adapter.focusCurrentChild();
        }
    }
}
