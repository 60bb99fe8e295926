package unnamed;

import com.jalsabex.filemanager.views.PPreviewViewPager;

/** A single tap on a zoomed image of the preview pager shows the preview controls again. */
public final class PagerTapListener implements OnSingleTapListener {
    public final int kind;
    public final PPreviewViewPager pager;

    public PagerTapListener(int kind, PPreviewViewPager pager) {
        this.kind = kind;
        this.pager = pager;
    }

    @Override
    public void onSingleTap() {
        if (pager.extraController != null) {
            pager.extraController.resetControls();
        }
    }
}
