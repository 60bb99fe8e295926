package unnamed;

import android.view.View;

/**
 * Layout change: re-sizes the SMB connect dialog, or lays out a zoom view's image once the view
 * has a size.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object owner;

    public LayoutChangeListener(int kind, ConnectDialog dialog) {
        this.kind = kind;
        this.owner = dialog;
    }

    public LayoutChangeListener(ZoomImageView view) {
        this.kind = 1;
        this.owner = view;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (owner instanceof ConnectDialog) {
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                ((ConnectDialog) owner).refreshLayout();
            }
            return;
        }
        ZoomImageView view = (ZoomImageView) owner;
        view.layoutImage(view.imageWidth, view.imageHeight);
    }
}
